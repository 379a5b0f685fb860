// Stand-in for the ad network's SDK, not the SDK: a banner view.
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends StandInAdView {
    public AdView(Context context) {
        super(context);
    }
}
