// Stand-in for the ad network's servers, not the network: the ads on offer, by ad unit id. Only
// the example and the tests put ads up here; a load of a unit with no ad up gets no fill.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class AdUnitInventory {
    interface Delivery {
        void filled(String title);

        void failed(int errorCode);
    }

    private static final Map<String, String> titles = new HashMap<String, String>();

    public static synchronized void put(String adUnitId, String title) {
        titles.put(adUnitId, title);
    }

    public static synchronized void clear() {
        titles.clear();
    }

    // Answers a load later on the main looper, as a network does, with the ad up at that time.
    static void request(final String adUnitId, final Delivery delivery) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String title;
                synchronized (AdUnitInventory.class) {
                    title = titles.get(adUnitId);
                }
                if (title != null) {
                    delivery.filled(title);
                } else {
                    // Every failed load here reports no fill; internal, invalid request and
                    // network errors never arise.
                    delivery.failed(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
