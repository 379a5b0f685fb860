// Stand-in for the ad network's SDK, not the SDK: a native express view.
package com.google.android.gms.ads;

import android.content.Context;

public class NativeExpressAdView extends StandInAdView {
    public NativeExpressAdView(Context context) {
        super(context);
    }
}
