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

    public void a(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void a(boolean cached) {
        this.cached = cached;
    }

    public void a() {
        PlacementInventory.request(placementId, new PlacementInventory.Delivery() {
            @Override
            public void filled(PlacementInventory.Offer offer, String id) {
                requestId = id;
                loaded = true;
                if (listener != null) {
                    listener.a(InterstitialAd.this);
                }
            }

            @Override
            public void failed(AdError error) {
                loaded = false;
                if (listener != null) {
                    listener.a(InterstitialAd.this, error);
                }
            }
        });
    }

    public boolean b() {
        return loaded;
    }

    public void c() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.d(this);
            listener.c(this);
            listener.e(this);
        }
    }

    @Override
    public String getRequestId() {
        return requestId;
    }
}
