// Stand-in for the ad network's SDK, not the SDK: an ad's view counts as seen once it is in a
// window.
package com.facebook.ads;

import android.view.View;

class Impression {
    // Runs impression after the view is first attached to a window, or soon if it already is.
    static View.OnAttachStateChangeListener onAttach(View view, final Runnable impression) {
        View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                impression.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        };
        view.addOnAttachStateChangeListener(attachListener);
        if (view.isAttachedToWindow()) {
            view.post(impression);
        }
        return attachListener;
    }
}
