/*
 * Listener base whose callbacks all take the ad kind and its slot index; failures come as a text
 * message or an int error code, and clicks have two hooks, onAdClicked and onClick.
 */
package app.ads;

/**
 * Callbacks of AdManager2 and NativeAdController. Every method is a no-op, so an app overrides
 * only what it needs.
 */
public abstract class AdListener2 {
    public void onAdLoaded(AdEvent event, int index) {
    }
    public void onAdLoadFailed(AdEvent event, int index, String message) {
    }
    public void onAdShown(AdEvent event, int index) {
    }
    public void onAdClicked(AdEvent event, int index) {
    }
    public void onAdClosed(AdEvent event, int index) {
    }
    public void onEvent(AdEvent event, int index) {
    }
    public void onError(AdEvent event, int index, int errorCode) {
    }
    public void onClick(AdEvent event, int index) {
    }
}
