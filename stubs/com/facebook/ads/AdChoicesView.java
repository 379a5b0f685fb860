// Stand-in for the ad network's SDK, not the SDK: the ad's choices mark, a plain view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {
    /**
     * Ignores both arguments and draws nothing, unlike the SDK's view, which shows the ad's
     * choices icon.
     */
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
