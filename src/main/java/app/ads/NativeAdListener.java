/*
 * Listener base for AdSlotManager, keyed by ad kind and slot index; a failure arrives as an error
 * name rather than a code.
 */
package app.ads;

/**
 * Callbacks of AdSlotManager. Every method is a no-op, so an app overrides only what it needs.
 */
public abstract class NativeAdListener {
    public void onAdLoaded(AdEvent event, int index) {
    }
    public void onAdFailed(AdEvent event, int index, String errorName) {
    }
    public void onAdOpened(AdEvent event, int index) {
    }
    public void onAdClicked(AdEvent event, int index) {
    }
    public void onAdClosed(AdEvent event, int index) {
    }
}
