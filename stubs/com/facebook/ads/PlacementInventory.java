// Stand-in for the ad network's servers, not the network: the ads on offer, by placement id. Only
// the example and the tests put ads up here; a load of a placement with no ad up gets no fill.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PlacementInventory {
    static class Offer {
        final String title;
        final String body;
        final String callToAction;
        final String iconUrl;

        Offer(String title, String body, String callToAction, String iconUrl) {
            this.title = title;
            this.body = body;
            this.callToAction = callToAction;
            this.iconUrl = iconUrl;
        }
    }

    interface Delivery {
        void filled(Offer offer, String requestId);

        void failed(AdError error);
    }

    private static final Map<String, Offer> offers = new HashMap<String, Offer>();

    public static synchronized void put(String placementId, String title, String body, String callToAction, String iconUrl) {
        offers.put(placementId, new Offer(title, body, callToAction, iconUrl));
    }

    public static synchronized void clear() {
        offers.clear();
    }

    // Answers a load later on the main looper, as a network does, with the offer up at that time.
    static void request(final String placementId, final Delivery delivery) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Offer offer;
                synchronized (PlacementInventory.class) {
                    offer = offers.get(placementId);
                }
                if (offer != null) {
                    delivery.filled(offer, UUID.randomUUID().toString());
                } else {
                    // Every failed load here is a no fill; the network's other errors, such as a
                    // network failure, never arise.
                    delivery.failed(new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
                }
            }
        });
    }
}
