// Stand-in for the ad network's SDK, not the SDK: an ad that a load fills.
package com.facebook.ads;

public interface Ad {
    String getRequestId();
}
