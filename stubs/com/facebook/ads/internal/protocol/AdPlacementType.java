// Stand-in for the ad network's SDK, not the SDK: the kinds of ad that a report names.
package com.facebook.ads.internal.protocol;

public enum AdPlacementType {
    NATIVE,
    INTERSTITIAL,
    BANNER
}
