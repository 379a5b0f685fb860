// Stand-in for the ad network's SDK, not the SDK: the kinds of ad that a report names.
package com.facebook.ads.internal.l;

public enum a_2 {
    NATIVE,
    INTERSTITIAL,
    BANNER
}
