// Stand-in for the ad network's SDK, not the SDK. The stand-in calls only a, b and c; by default
// they hand on to the named callbacks, so a listener may override either set.
package com.facebook.ads;

public interface AdListener {
    default void onError(Ad ad, AdError adError) {
    }

    default void onAdLoaded(Ad ad) {
    }

    default void onAdClicked(Ad ad) {
    }

    default void onLoggingImpression(Ad ad) {
    }

    default void a(Ad ad) {
        onAdLoaded(ad);
    }

    default void a(Ad ad, AdError adError) {
        onError(ad, adError);
    }

    default void b(Ad ad) {
        onAdClicked(ad);
    }

    default void c(Ad ad) {
        onLoggingImpression(ad);
    }
}
