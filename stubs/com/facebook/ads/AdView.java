// Stand-in for the ad network's SDK, not the SDK: a banner that shows its ad's title.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
    private final String placementId;
    private AdListener listener;
    private String requestId;
    private boolean impressionLogged;
    private final Runnable impression = new Runnable() {
        @Override
        public void run() {
            if (requestId != null && !impressionLogged && listener != null) {
                impressionLogged = true;
                listener.onLoggingImpression(AdView.this);
            }
        }
    };

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (requestId != null && listener != null) {
                    listener.onAdClicked(AdView.this);
                }
            }
        });
        Impression.onAttach(this, impression);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        PlacementInventory.request(placementId, new PlacementInventory.Delivery() {
            @Override
            public void filled(PlacementInventory.Offer offer, String id) {
                requestId = id;
                // Shows only the title as text, whereas the SDK's banner renders the served ad
                // itself.
                setText(offer.title);
                if (isAttachedToWindow()) {
                    post(impression);
                }
                if (listener != null) {
                    listener.onAdLoaded(AdView.this);
                }
            }

            @Override
            public void failed(AdError error) {
                if (listener != null) {
                    listener.onError(AdView.this, error);
                }
            }
        });
    }

    @Override
    public String getRequestId() {
        return requestId;
    }
}
