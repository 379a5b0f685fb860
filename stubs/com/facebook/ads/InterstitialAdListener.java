// Stand-in for the ad network's SDK, not the SDK: d is called when an interstitial is displayed,
// e when it is dismissed.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    default void d(Ad ad) {
    }

    default void e(Ad ad) {
    }
}
