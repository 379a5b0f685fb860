/*
 * Drives every public load-and-show path of both ad managers once, from one activity, and prints
 * what comes back. onCreate builds a scrolling column and registers ad entries in both
 * inventories. It fills RemoteConfig and AdSettings through the slot and unit helpers, then
 * enables and loads each kind and starts the gallery controller. The loads answer later on the
 * main looper, so placing views and showing full-screen ads is posted back to that looper as
 * placeAndShow. Every callback and each placed view's title goes through print and title to
 * standard output.
 */
package app.ads.example;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bestgo.adsplugin.R;
import com.facebook.ads.PlacementInventory;
import com.google.android.gms.ads.AdUnitInventory;

import app.ads.AdEvent;
import app.ads.AdListener2;
import app.ads.AdManager;
import app.ads.AdManager2;
import app.ads.AdSdk;
import app.ads.AdSettings;
import app.ads.AdSlotManager;
import app.ads.NativeAdController;
import app.ads.NativeAdListener;
import app.ads.RemoteConfig;

/**
 * Plays the app that embeds the library: fills both configs with one slot of each kind, puts ads
 * up in both stand-in networks (all but the Facebook banner slot's), loads every kind, places the
 * views in its own layout, shows both interstitials and the full-screen native ad, and prints every
 * callback and the title that each placed view shows.
 */
public class ExampleActivity extends Activity {
    /**
     * The column that place appends ad views to; it sits inside a ScrollView so a long stack of
     * ads can scroll.
     */
    private LinearLayout layout;
    private AdManager2 facebook;
    private AdSlotManager admob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(layout);
        setContentView(scroll);

        // Entries go in before any load below is issued; fb_banner has no icon, and
        // fb_banner_slot, the id that config.banner names, has no entry at all.
        PlacementInventory.put("fb_interstitial", "FB interstitial", "Full screen", "Open", "http://icon/1");
        PlacementInventory.put("fb_native", "FB native", "In a slot", "Install", "http://icon/2");
        PlacementInventory.put("fb_full", "FB full screen native", "Own screen", "Play", "http://icon/3");
        PlacementInventory.put("fb_banner", "FB banner", "Banner", "Go", null);
        PlacementInventory.put("fb_gallery", "FB gallery", "With a next button", "Try", "http://icon/4");
        AdUnitInventory.put("am_banner", "AdMob banner");
        AdUnitInventory.put("am_interstitial", "AdMob interstitial");
        AdUnitInventory.put("am_native", "AdMob native express");
        AdUnitInventory.put("am_feed", "AdMob feed");

        // Both configs must be filled before getAdManager and getSlotManager run, since each
        // manager is built from its config on that first call; later edits would need updateSlots
        // or reloadSlots.
        RemoteConfig config = AdSdk.getInstance(this).getConfig();
        config.placement.placementId = "fb_banner";
        config.interstitial = slot("fb_interstitial", 0);
        config.nativeAds = slot("fb_native", 250);
        config.fullNative = slot("fb_full", 0);
        config.banner = slot("fb_banner_slot", 50);
        config.nativeConfig.enabled = 1;
        config.nativeConfig.placementId = "fb_gallery";
        AdSettings settings = AdManager.getInstance(this).getSettings();
        settings.banner = unit("am_banner", 320, 50);
        settings.interstitial = unit("am_interstitial", 0, 0);
        settings.nativeExpress = unit("am_native", 320, 150);
        settings.feed = unit("am_feed", 320, 150);

        facebook = AdSdk.getInstance(this).getAdManager();
        // The listener goes on before any load so no callback is missed, and each kind is enabled
        // before its load because AdManager2 requests nothing for a disabled kind.
        facebook.setListener(new Printer("facebook"));
        facebook.setInterstitialEnabled(true);
        facebook.setNativeEnabled(true);
        facebook.setFullNativeEnabled(true);
        facebook.setBannerEnabled(true);
        facebook.setBannerSlotEnabled(true);
        facebook.loadInterstitials();
        facebook.loadNatives(false);
        facebook.loadFullNatives(false);
        facebook.loadBannerView();
        // The one banner slot uses fb_banner_slot, which has no inventory entry, so this load
        // reports a failure at index 0, as AdManager2Test shows for a missing entry.
        facebook.loadBannerSlots();

        admob = AdManager.getInstance(this).getSlotManager();
        admob.setListener(new SlotPrinter());
        admob.setBannerAllowed(true);
        admob.setInterstitialAllowed(true);
        admob.setNativeAllowed(true);
        admob.setFeedAllowed(true);
        admob.loadAllBanners();
        admob.loadAllInterstitials();
        admob.loadAllNatives();
        admob.loadAllFeeds();

        // The gallery view joins the column at once, before its ad arrives, and is handed to
        // placeAndShow so its title is printed after the load.
        NativeAdController gallery = new NativeAdController(this);
        gallery.setListener(new Printer("gallery"));
        gallery.loadConfig();
        gallery.loadAd();
        layout.addView(gallery.getView());

        // The loads are answered on the main looper before this runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                placeAndShow(gallery.getView());
            }
        });
    }

    /**
     * Every getter asks for index 0 because each config group holds exactly one slot; views go
     * into the column before the shows, and showFullNative starts the AdActivity that ExampleRun
     * builds.
     */
    private void placeAndShow(View gallery) {
        place("facebook banner view", facebook.getBannerView());
        place("facebook native slot 0", facebook.getNativeViewAt(0));
        // Banner slot 0 has no ad, so this view can be null; place still prints a line for it,
        // reading nothing.
        place("facebook banner slot 0", facebook.getBannerViewAt(0));
        place("admob banner 0", admob.getBannerView(0));
        place("admob native express 0", admob.getNativeView(0));
        place("admob feed 0", admob.getFeedView(0));
        System.out.println("placed gallery shows: " + title(gallery));
        facebook.showInterstitial(0);
        admob.showInterstitial(0);
        facebook.showFullNative(0);
    }

    /**
     * A null view is left out of the layout but still printed, so every slot gives one line;
     * title(null) yields nothing.
     */
    private void place(String name, View view) {
        if (view != null) {
            layout.addView(view);
        }
        System.out.println("placed " + name + " shows: " + title(view));
    }

    // The ad's title: the first text in the view.
    public static String title(View view) {
        // The native title id is tried first, so a layout with several texts reports its title
        // rather than its body; a view without that id is searched as is.
        View title = view == null ? null : view.findViewById(R.id.ads_plugin_native_ad_title);
        if (title != null) {
            view = title;
        }
        if (view instanceof TextView) {
            // Quoting marks a real text, so even an empty title prints as a pair of quotes and can
            // never equal the nothing sentinel tested below.
            return "\"" + ((TextView) view).getText() + "\"";
        }
        // Otherwise children are searched depth first and the first one yielding a text wins; null
        // or an empty group falls through to nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = title(((ViewGroup) view).getChildAt(i));
            if (!text.equals("nothing")) {
                return text;
            }
        }
        return "nothing";
    }

    /**
     * Builds a one-slot group: count 1 matches the array length, the width is MATCH_PARENT so the
     * ad spans the column, and the height is taken as given, such as 250 for the native slot.
     */
    private static RemoteConfig.SlotGroup slot(String placementId, int height) {
        RemoteConfig.SlotGroup group = new RemoteConfig.SlotGroup();
        group.count = 1;
        group.slots = new RemoteConfig.Slot[] {new RemoteConfig.Slot()};
        group.slots[0].placementId = placementId;
        group.slots[0].width = LinearLayout.LayoutParams.MATCH_PARENT;
        group.slots[0].height = height;
        return group;
    }

    private static AdSettings.UnitGroup unit(String adUnitId, int width, int height) {
        AdSettings.UnitGroup group = new AdSettings.UnitGroup();
        group.count = 1;
        group.items = new AdSettings.Unit[] {new AdSettings.Unit()};
        group.items[0].adUnitId = adUnitId;
        group.items[0].width = width;
        group.items[0].height = height;
        return group;
    }

    private static void print(String source, String callback, AdEvent event, int index, Object error) {
        // The error part is added only for a non-null error; onError's int code is boxed and so
        // always printed.
        System.out.println(source + " " + callback + " kind=" + event.type + " index=" + index + (error == null ? "" : " error=" + error));
    }

    /**
     * Tags each AdListener2 callback with source, so the facebook manager and the gallery
     * controller share one class; onClick keeps its no-op default.
     */
    private static class Printer extends AdListener2 {
        private final String source;

        Printer(String source) {
            this.source = source;
        }

        @Override
        public void onAdLoaded(AdEvent event, int index) {
            print(source, "onAdLoaded", event, index, null);
        }
        @Override
        public void onAdLoadFailed(AdEvent event, int index, String message) {
            print(source, "onAdLoadFailed", event, index, message);
        }
        @Override
        public void onAdShown(AdEvent event, int index) {
            print(source, "onAdShown", event, index, null);
        }
        @Override
        public void onAdClicked(AdEvent event, int index) {
            print(source, "onAdClicked", event, index, null);
        }
        @Override
        public void onAdClosed(AdEvent event, int index) {
            print(source, "onAdClosed", event, index, null);
        }
        @Override
        public void onEvent(AdEvent event, int index) {
            print(source, "onEvent", event, index, null);
        }
        @Override
        public void onError(AdEvent event, int index, int errorCode) {
            print(source, "onError", event, index, errorCode);
        }
    }

    private static class SlotPrinter extends NativeAdListener {
        @Override
        public void onAdLoaded(AdEvent event, int index) {
            print("admob", "onAdLoaded", event, index, null);
        }
        @Override
        public void onAdFailed(AdEvent event, int index, String errorName) {
            print("admob", "onAdFailed", event, index, errorName);
        }
        @Override
        public void onAdOpened(AdEvent event, int index) {
            print("admob", "onAdOpened", event, index, null);
        }
        @Override
        public void onAdClicked(AdEvent event, int index) {
            print("admob", "onAdClicked", event, index, null);
        }
        @Override
        public void onAdClosed(AdEvent event, int index) {
            print("admob", "onAdClosed", event, index, null);
        }
    }
}
