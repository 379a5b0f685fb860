// Stand-in for the ad network's SDK, not the SDK: a view that shows its ad's title once loaded;
// a click on a loaded one opens the ad and leaves the app.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

abstract class StandInAdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener listener;
    private boolean loaded;

    StandInAdView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loaded && listener != null) {
                    listener.onAdOpened();
                    listener.onAdLeftApplication();
                }
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Loads without checking that an ad size and unit id were set, and the size is never applied;
     * the SDK throws IllegalStateException when either is missing.
     */
    public void loadAd(AdRequest adRequest) {
        AdUnitInventory.request(adUnitId, new AdUnitInventory.Delivery() {
            @Override
            public void filled(String title) {
                loaded = true;
                removeAllViews();
                TextView text = new TextView(getContext());
                text.setText(title);
                addView(text);
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void failed(int errorCode) {
                if (listener != null) {
                    listener.onAdFailedToLoad(errorCode);
                }
            }
        });
    }
}
