// Stand-in for the ad network's SDK, not the SDK: the banner size that the library asks for.
package com.facebook.ads;

public class AdSize {
    public static final AdSize c = new AdSize();

    private AdSize() {
    }
}
