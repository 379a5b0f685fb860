/*
 * Shows one Facebook native ad inside an inflated gallery layout, and lets the user ask for a
 * replacement through a next button. loadConfig must run before loadAd: the placement id starts
 * empty and enabled starts false, so loadAd returns early until the config has been read. Each
 * request destroys the previous NativeAd and builds a new one, whose listener fills the layout's
 * title, body, button, icon, media and ad-choices views on success. Load, error and click outcomes
 * go to the optional AdListener2 as AdEvent(10); loads and clicks also go to the SDK event logger.
 * The loading flag and lastRequestTime, shared by loadAd and the callbacks, throttle overlapping
 * requests.
 */
package app.ads;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bestgo.adsplugin.R;
import com.bestgo.adsplugin.ads.MyFrameLayout;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class NativeAdController {
    private Context context;
    private AdListener2 listener;

    /**
     * Root view returned by getView; it holds the inflated gallery layout that the callbacks
     * search for ad views.
     */
    private MyFrameLayout container;
    private View progressBar;

    private NativeAd nativeAd;
    private boolean enabled;
    private String placementId = "";
    private boolean adLoaded;
    private boolean loading;
    private View nextButton;
    /**
     * Time of the latest request in milliseconds, compared against AdSdk.requestInterval while
     * loading is still true.
     */
    private long lastRequestTime;

    public NativeAdController(Context context) {
        this.context = context;
        container = new MyFrameLayout(context);
        // Views are built only on API 14 and above; loadAd makes the same check, so callbacks that
        // touch progressBar never run when the views are missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            initViews();
        }
    }

    private void initViews() {
        // Inflated with the container for layout params but not attached; it is added below, full
        // width, wrapped height and centred.
        View inflateView = LayoutInflater.from(context).inflate(R.layout.adsplugin_native_gallery_layout, container, false);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,Gravity.CENTER);
        container.addView(inflateView, lp);

        progressBar = container.findViewById(R.id.ads_plugin_pb);
        // The spinner stays hidden until a click starts a request.
        progressBar.setVisibility(View.GONE);
        nextButton = container.findViewById(R.id.ads_plugin_native_next);
        // Requests another ad and, while a request is in flight, swaps the button for the spinner.
        // The load or error callback swaps them back.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAd();
                // loadAd may return without requesting (disabled, empty id or throttled); the swap
                // happens only when loading is true, which includes a request already in flight.
                if (loading) {
                    progressBar.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Called from both the load and error callbacks, so the user can always request again once a
     * request finishes.
     */
    private void showNextButton() {
        progressBar.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);
    }

    public void loadConfig() {
        RemoteConfig config = AdSdk.getInstance(context).getConfig();
        // Only a value of exactly 1 enables loading; any other value disables it.
        this.enabled = config.nativeConfig.enabled == 1;
        this.placementId = config.nativeConfig.placementId;
    }

    // The gallery view, for the app to place.
    public View getView() {
        return container;
    }

    public void setListener(AdListener2 listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // TextUtils.isEmpty treats both null and "" as empty, so a missing placement id stops the
        // request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH || TextUtils.isEmpty(placementId)) {
            return;
        }
        // A request still in flight blocks new ones until the request interval has passed
        if ((loading && System.currentTimeMillis() - lastRequestTime < AdSdk.requestInterval)) {
            return;
        }
        if (!this.enabled) {
            return;
        }
        // Set before the request starts, so a second click during loading reaches the throttle
        // check above.
        loading = true;
        lastRequestTime = System.currentTimeMillis();
        if (nativeAd != null) {
            // Releases the previous ad, loaded or still pending, before the field points at the
            // new one.
            nativeAd.destroy();
        }
        nativeAd = new NativeAd(context, placementId);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Clearing loading here lets the next click request at once instead of waiting out
                // the interval.
                loading = false;
                adLoaded = false;
                showNextButton();
                if (listener != null) {
                    // The SDK error code is passed through as the third argument.
                    listener.onError(new AdEvent(10), 0, adError.getErrorCode());
                }
            }



            @Override
            public void onAdLoaded(Ad ad) {
                showNextButton();
                // Logs an event keyed by the placement id.
                AdSdk.getInstance(context).getEventLogger().logEventWithParam("ADSDK_\u5e7f\u544a\u4f4d", placementId, "\u52a0\u8f7d\u6210\u529f");
                adLoaded = true;
                loading = false;
                if (nativeAd != null) {
                    // Clears any earlier view registration for this ad before the container is
                    // registered again below.
                    nativeAd.unregisterView();
                }
                View adView = container.findViewById(R.id.ads_plugin_native_ad_unit);
                ImageView nativeAdIcon = (ImageView) container.findViewById(R.id.ads_plugin_native_ad_icon);
                TextView nativeAdTitle = (TextView) container.findViewById(R.id.ads_plugin_native_ad_title);
                MediaView nativeAdMedia = (MediaView) container.findViewById(R.id.ads_plugin_native_ad_media);
                TextView nativeAdBody = (TextView) container.findViewById(R.id.ads_plugin_native_ad_body);
                Button nativeAdCallToAction = (Button) container.findViewById(R.id.ads_plugin_native_ad_call_to_action);

                // Title, media, body and button respond to clicks; the icon is left out.
                List<View> clickableViews = new ArrayList<View>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdMedia);
                clickableViews.add(nativeAdBody);
                clickableViews.add(nativeAdCallToAction);
                // The whole container is registered as the ad view, and the listed children are
                // its click targets.
                nativeAd.registerViewForInteraction(container, clickableViews);

                if (nativeAdTitle != null) {
                    nativeAdTitle.setText(nativeAd.getAdTitle());
                }
                if (nativeAdBody != null) {
                    nativeAdBody.setText(nativeAd.getAdBody());
                }
                if (nativeAdCallToAction != null) {
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                }

                // Download and display the ad icon.

                NativeAd.Image adIcon = nativeAd.getAdIcon();
                // The icon is downloaded only when both the view and the ad's icon exist.
                if (nativeAdIcon != null && adIcon != null) {
                    NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
                }

                // Download and display the cover image.
                if (nativeAdMedia != null) {
                    nativeAdMedia.setNativeAd(nativeAd);
                }

                LinearLayout adChoicesContainer = (LinearLayout) container.findViewById(R.id.ads_plugin_ad_choices_container);
                if (adChoicesContainer != null) {
                    // Removes the previous AdChoices view, so repeated loads do not stack them.
                    adChoicesContainer.removeAllViews();
                    AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                    adChoicesContainer.addView(adChoicesView);
                }
                if (listener != null) {
                    // The same event type, with index 0, is used for success, error and click.
                    listener.onEvent(new AdEvent(10), 0);
                }
            }
            @Override
            public void onAdClicked(Ad ad) {
                // Logs an event for the click, keyed by the placement id.
                AdSdk.getInstance(context).getEventLogger().logEventWithParam("ADSDK_\u5e7f\u544a\u4f4d", placementId, "\u70b9\u51fb");
                if (listener != null) {
                    listener.onClick(new AdEvent(10), 0);
                }
            }
            @Override
            public void onLoggingImpression(Ad ad) {}
        });
        nativeAd.loadAd();
        // The request event is logged right after loadAd is started.
        AdSdk.getInstance(context).getEventLogger().logEventWithParam("ADSDK_\u5e7f\u544a\u4f4d", placementId, "\u8bf7\u6c42");
    }
}
