/*
 * Has only the context constructor, so it is built in code, not inflated.
 */
package com.bestgo.adsplugin.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The container that holds an ad's views.
 */
public class MyFrameLayout extends FrameLayout {
    public MyFrameLayout(Context context) {
        super(context);
    }
}
