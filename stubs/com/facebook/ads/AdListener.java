// Stand-in for the ad network's SDK, not the SDK: the callbacks of a load, a click and an
// impression.
package com.facebook.ads;

public interface AdListener {
    /**
     * Empty defaults here; the SDK's interface leaves these to implementers.
     */
    default void onError(Ad ad, AdError adError) {
    }

    default void onAdLoaded(Ad ad) {
    }

    default void onAdClicked(Ad ad) {
    }

    default void onLoggingImpression(Ad ad) {
    }
}
