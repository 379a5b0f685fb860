// Stand-in for the ad network's SDK, not the SDK. It has no screen of its own: showing reports
// displayed, the impression and dismissed, in that order, and uses the ad up.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private String requestId;
    private boolean loaded;
    private boolean cached;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void a(boolean cached) {
        this.cached = cached;
    }

    public void loadAd() {
        PlacementInventory.request(placementId, new PlacementInventory.Delivery() {
            @Override
            public void filled(PlacementInventory.Offer offer, String id) {
                requestId = id;
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded(InterstitialAd.this);
                }
            }

            @Override
            public void failed(AdError error) {
                loaded = false;
                if (listener != null) {
                    listener.onError(InterstitialAd.this, error);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Returns nothing here, whereas the SDK's show reports as a boolean whether it showed.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
            listener.onInterstitialDismissed(this);
        }
    }

    @Override
    public String getRequestId() {
        return requestId;
    }
}
