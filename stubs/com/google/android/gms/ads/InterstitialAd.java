// Stand-in for the ad network's SDK, not the SDK. It has no screen of its own: showing reports
// opened, then closed, and uses the ad up.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * There is no check that an ad unit id was set; the SDK throws IllegalStateException when it
     * is missing.
     */
    public void loadAd(AdRequest adRequest) {
        AdUnitInventory.request(adUnitId, new AdUnitInventory.Delivery() {
            @Override
            public void filled(String title) {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void failed(int errorCode) {
                loaded = false;
                if (listener != null) {
                    listener.onAdFailedToLoad(errorCode);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.onAdOpened();
            listener.onAdClosed();
        }
    }
}
