// Stand-in for the ad network's SDK, not the SDK: the ad's media, shown as a plain dark shape.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        // Shows no media, only a dark grey fill, unlike the SDK, which displays the ad's image or
        // video.
        setBackgroundColor(Color.DKGRAY);
    }
}
