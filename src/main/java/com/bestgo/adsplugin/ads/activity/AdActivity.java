/*
 * Reads the static nativeAd, fills an inflated native layout with its title, body, call to action,
 * icon, media and choices view, and binds the ad to that layout.
 */
package com.bestgo.adsplugin.ads.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bestgo.adsplugin.R;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

/**
 * Shows a loaded native ad full screen. The fields are set before the activity starts.
 */
public class AdActivity extends Activity {
    public static NativeAd nativeAd;
    public static String placementId;
    public static int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent and set as the whole content, so the title id is found from
        // the window's decor view, as the example and tests do.
        View adView = LayoutInflater.from(this).inflate(R.layout.adsplugin_native_300_ad_layout, null);
        setContentView(adView);

        ImageView icon = (ImageView) adView.findViewById(R.id.ads_plugin_native_ad_icon);
        TextView title = (TextView) adView.findViewById(R.id.ads_plugin_native_ad_title);
        MediaView media = (MediaView) adView.findViewById(R.id.ads_plugin_native_ad_media);
        TextView desc = (TextView) adView.findViewById(R.id.ads_plugin_native_ad_body);
        Button cta = (Button) adView.findViewById(R.id.ads_plugin_native_ad_call_to_action);
        LinearLayout choicesContainer = (LinearLayout) adView.findViewById(R.id.ads_plugin_ad_choices_container);

        // Unregistering first detaches the ad from any view it was bound to earlier, so clicks and
        // impressions are tracked on this screen only.
        nativeAd.unregisterView();
        nativeAd.registerViewForInteraction(adView);
        title.setText(nativeAd.getAdTitle());
        desc.setText(nativeAd.getAdBody());
        cta.setText(nativeAd.getAdCallToAction());
        NativeAd.Image adImage = nativeAd.getAdIcon();
        // The icon is optional; without one the image view keeps its layout default.
        if (adImage != null) {
            NativeAd.downloadAndDisplayImage(adImage, icon);
        }
        media.setNativeAd(nativeAd);
        choicesContainer.addView(new AdChoicesView(this, nativeAd, true));
    }
}
