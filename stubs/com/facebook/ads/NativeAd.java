// Stand-in for the ad network's SDK, not the SDK: a native ad filled from PlacementInventory. The
// members with one-letter names are the SDK's own, called by those names.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeAd implements Ad {
    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }
    }

    private final String placementId;
    private AdListener listener;
    private PlacementInventory.Offer offer;
    private String requestId;
    private boolean cached;
    private boolean marked;
    private boolean impressionLogged;
    private final List<View> clickViews = new ArrayList<View>();
    private View registeredView;
    private View.OnAttachStateChangeListener attachListener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        PlacementInventory.request(placementId, new PlacementInventory.Delivery() {
            @Override
            public void filled(PlacementInventory.Offer filled, String id) {
                offer = filled;
                requestId = id;
                if (listener != null) {
                    listener.onAdLoaded(NativeAd.this);
                }
            }

            @Override
            public void failed(AdError error) {
                if (listener != null) {
                    listener.onError(NativeAd.this, error);
                }
            }
        });
    }

    public void destroy() {
        unregisterView();
        listener = null;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    public String getAdTitle() {
        return offer == null ? null : offer.title;
    }

    public String getAdBody() {
        return offer == null ? null : offer.body;
    }

    public String getAdCallToAction() {
        return offer == null ? null : offer.callToAction;
    }

    public Image getAdIcon() {
        return offer == null || offer.iconUrl == null ? null : new Image(offer.iconUrl);
    }

    // Fetches nothing: the image view shows a plain grey placeholder.
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        imageView.setImageDrawable(new ColorDrawable(Color.LTGRAY));
    }

    // Each listed view reports a click.
    public void registerViewForInteraction(View view, List<View> clickableViews) {
        unregisterView();
        for (View clickable : clickableViews) {
            if (clickable != null) {
                clickViews.add(clickable);
            }
        }
        register(view);
    }

    // The view and all views inside it report a click, but for the ignored ones.
    public void a(View view, List<View> ignoredViews) {
        unregisterView();
        collect(view, ignoredViews);
        register(view);
    }

    public void registerViewForInteraction(View view) {
        a(view, Collections.<View>emptyList());
    }

    public void unregisterView() {
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews.clear();
        if (registeredView != null) {
            registeredView.removeOnAttachStateChangeListener(attachListener);
            registeredView = null;
        }
    }

    public void a(boolean cached) {
        this.cached = cached;
    }

    public void e() {
        marked = true;
    }

    public boolean f() {
        return marked;
    }

    private void collect(View view, List<View> ignoredViews) {
        if (ignoredViews.contains(view)) {
            view.setClickable(true);
            return;
        }
        clickViews.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), ignoredViews);
            }
        }
    }

    private void register(final View view) {
        for (View clickable : clickViews) {
            // A click only reports onAdClicked to the listener; the SDK would also open the ad's
            // destination.
            clickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked(NativeAd.this);
                    }
                }
            });
        }
        registeredView = view;
        attachListener = Impression.onAttach(view, new Runnable() {
            @Override
            public void run() {
                // At most one impression is reported per ad, when the callback given to
                // Impression.onAttach runs; the SDK instead waits until the view is actually shown
                // on screen.
                if (!impressionLogged && listener != null) {
                    impressionLogged = true;
                    listener.onLoggingImpression(NativeAd.this);
                }
            }
        });
    }
}
