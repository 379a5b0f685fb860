/*
 * Runs AdManager2 under Robolectric against the inventory that TestSupport fills, one test per
 * behaviour. It covers interstitial load, show, close, expiry and retry, and the guards against
 * disabled kinds, empty ids and bad indexes. It also covers native slot colours, heights and
 * refresh, the full-screen and screen activities, the banner view and slots, and updateSlots. Each
 * test fills config, enables what it needs, loads, drains the looper with TestSupport.idle, and
 * compares the events recorded as text.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.bestgo.adsplugin.R;
import com.bestgo.adsplugin.ads.activity.AdActivity;
import com.bestgo.adsplugin.ads.activity.ScreenActivity;
import com.facebook.ads.PlacementInventory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdManager2Test {
    private Application app;
    private RemoteConfig config;
    private TestSupport.Events events = new TestSupport.Events();

    @Before
    public void setUp() throws Exception {
        // config is AdSdk's own RemoteConfig, so each test edits it in place before asking for the
        // manager.
        app = TestSupport.reset();
        config = AdSdk.getInstance(app).getConfig();
    }

    private AdManager2 manager() {
        // Every test calls this after filling config, since getAdManager builds from the config on
        // its first call.
        AdManager2 manager = AdSdk.getInstance(app).getAdManager();
        manager.setListener(events);
        return manager;
    }

    private static String title(View view) {
        return ((TextView) view.findViewById(R.id.ads_plugin_native_ad_title)).getText().toString();
    }

    /**
     * Attaching the view to a started activity and draining the looper is what makes the manager
     * report it as shown.
     */
    private static void place(View view) {
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
        TestSupport.idle();
    }

    @Test
    public void interstitialLoadsMainAndCachedShowsAndReloadsAfterClose() {
        config.interstitial = TestSupport.slots(0, "int");
        TestSupport.putAd("int", "Interstitial");
        AdManager2 manager = manager();
        manager.setInterstitialEnabled(true);
        manager.loadInterstitials();
        TestSupport.idle();
        assertTrue(manager.isInterstitialReady(0));

        manager.showInterstitial(0);
        TestSupport.idle();
        // Two loaded events, for the main ad and its cached copy, then shown and closed, and the
        // close triggers a fresh load.
        assertEquals(Arrays.asList("loaded 7 0", "loaded 7 0", "shown 7 0", "closed 7 0", "loaded 7 0"), events.list);
        assertTrue(TestSupport.stats().contains("ADSDK_广告位=int,打开"));
    }

    @Test
    public void openModeOneShowsTheCachedInterstitialFirstAndTheMainOneExpires() {
        config.interstitial = TestSupport.slots(0, "int");
        // openMode 1 puts the cached interstitial first, so only the cached-open stats line is
        // written.
        config.settings.openMode = 1;
        TestSupport.putAd("int", "Interstitial");
        AdManager2 manager = manager();
        manager.setInterstitialEnabled(true);
        manager.loadInterstitial(0);
        TestSupport.idle();

        manager.showInterstitial(0);
        assertTrue(TestSupport.stats().contains("ADSDK_广告位=int,缓存_打开"));
        assertFalse(TestSupport.stats().contains("ADSDK_广告位=int,打开"));
        // the cached one reloads after its close, and finds nothing
        PlacementInventory.clear();
        TestSupport.idle();
        assertTrue(manager.isInterstitialReady(0));
        // With adExpireTime 0 every loaded interstitial is stale, so the main one stops counting
        // as ready and none is left.
        AdSdk.adExpireTime = 0;
        assertFalse(manager.isInterstitialReady(0));
        assertFalse(manager.hasInterstitialAd());
    }

    @Test
    public void failedInterstitialIsRetriedUpToMaxRetryCountOnlyWhileTheNetworkIsUp() {
        config.interstitial = TestSupport.slots(0, "int");
        config.settings.maxRetryCount = 2;
        AdManager2 manager = manager();
        manager.setInterstitialEnabled(true);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();

        // No active network: the main and cached loads each fail once and canRetry refuses any
        // retry, hence two failures.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        manager.loadInterstitial(0);
        TestSupport.idle();
        assertEquals(Collections.nCopies(2, "failed 7 0 No fill"), events.list);

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // events.list is never cleared, so the count below includes the two failures from the
        // offline run.
        manager.loadInterstitial(0);
        TestSupport.idle();
        // the main ad and the cached one fail once each, then twice more as the main one retries
        assertEquals(Collections.nCopies(8, "failed 7 0 No fill"), events.list);
    }

    @Test
    public void nothingIsRequestedWhileDisabledForAnEmptyIdOrOutOfRange() {
        // Slot 0 has an empty id and slot 1 a real one, so only loads of index 1 made after
        // enabling may request anything.
        config.interstitial = TestSupport.slots(0, "", "int");
        config.fullNative = TestSupport.slots(0, "full");
        TestSupport.putAd("int", "Interstitial");
        TestSupport.putAd("full", "Full");
        AdManager2 manager = manager();
        // Loaded while interstitials are still disabled; loadFullNatives runs with full natives
        // never enabled.
        manager.loadInterstitial(1);
        manager.loadFullNatives(false);
        manager.setInterstitialEnabled(true);
        manager.loadInterstitial(0);
        // Index 2 is one past the end and -1 below the start; both are ignored like the empty id.
        manager.loadInterstitial(2);
        manager.loadInterstitial(-1);
        TestSupport.idle();
        assertEquals(Collections.emptyList(), events.list);

        manager.loadInterstitial(1);
        TestSupport.idle();
        // Only now does slot 1 load, once for the main ad and once for its cached copy.
        assertEquals(Arrays.asList("loaded 7 1", "loaded 7 1"), events.list);
    }

    @Test
    public void nativeSlotShowsItsAdInTheSlotColoursAndReportsImpressionAndClick() {
        config.nativeAds = TestSupport.slots(80, "nat");
        TestSupport.putAd("nat", "Native ad");
        // One colour each, so slot 0 takes blue and white; the assertions read them back from the
        // ad unit's background and the title's text colour.
        AdSdk.bgColors = new int[] {Color.BLUE};
        AdSdk.textColors = new int[] {Color.WHITE};
        AdManager2 manager = manager();
        manager.setNativeEnabled(true);
        manager.loadNatives(false);
        TestSupport.idle();
        assertTrue(manager.hasNativeAdAt(0));

        View view = manager.getNativeViewAt(0);
        // getNativeAdView hands back the same view as slot 0, the only slot.
        assertSame(view, manager.getNativeAdView());
        TextView title = (TextView) view.findViewById(R.id.ads_plugin_native_ad_title);
        assertEquals("Native ad", title.getText().toString());
        assertEquals(Color.WHITE, title.getCurrentTextColor());
        assertEquals(Color.BLUE, ((ColorDrawable) view.findViewById(R.id.ads_plugin_native_ad_unit).getBackground()).getColor());

        place(view);
        title.performClick();
        // The ignore button adds no event, as the list below shows.
        view.findViewById(R.id.ads_plugin_ignore_btn).performClick();
        // the cached ad and the main one both load; the placed one is seen and clicked
        assertEquals(Arrays.asList("loaded 6 0", "loaded 6 0", "shown 6 0", "clicked 6 0"), events.list);
    }

    @Test
    public void nativeSlotIsLaidOutByItsHeight() {
        // Slot heights 50, 300 and 120 come out as minimum heights 50, 300 and 250, and the
        // 50-high layout has no media view.
        config.nativeAds = TestSupport.slots(50, "n50", "n300", "n120");
        config.nativeAds.slots[1].height = 300;
        config.nativeAds.slots[2].height = 120;
        for (String id : new String[] {"n50", "n300", "n120"}) {
            TestSupport.putAd(id, id);
        }
        AdManager2 manager = manager();
        manager.setNativeEnabled(true);
        manager.loadNatives(false);
        TestSupport.idle();

        List<Integer> heights = new ArrayList<Integer>();
        for (int i = 0; i < 3; i++) {
            heights.add(manager.getNativeViewAt(i).findViewById(R.id.ads_plugin_native_ad_unit).getMinimumHeight());
        }
        assertEquals(Arrays.asList(50, 300, 250), heights);
        assertNull(manager.getNativeViewAt(0).findViewById(R.id.ads_plugin_native_ad_media));
    }

    @Test
    public void shownStaleNativeSlotReloadsAndAHiddenOneDoesNot() {
        config.nativeAds = TestSupport.slots(80, "shown", "hidden");
        TestSupport.putAd("shown", "Shown 1");
        TestSupport.putAd("hidden", "Hidden 1");
        AdManager2 manager = manager();
        manager.setNativeEnabled(true);
        manager.loadNatives(false);
        TestSupport.idle();

        // refreshInterval 0 makes both ads stale at once; only the placed view reloads and picks
        // up the new Shown 2 entry, while the unplaced one keeps Hidden 1.
        AdSdk.refreshInterval = 0;
        View shown = manager.getNativeViewAt(0);
        View hidden = manager.getNativeViewAt(1);
        TestSupport.putAd("shown", "Shown 2");
        TestSupport.putAd("hidden", "Hidden 2");
        place(shown);
        TestSupport.idle();
        assertEquals("Shown 2", title(shown));
        assertEquals("Hidden 1", title(hidden));
    }

    @Test
    public void fullNativeShowsInAdActivityAndScreenAdInScreenActivity() {
        // none has no inventory entry, so slot 1 fails twice, for the main and the cached load,
        // while slot 0 loads twice.
        config.fullNative = TestSupport.slots(0, "full", "none");
        TestSupport.putAd("full", "Full ad");
        AdManager2 manager = manager();
        manager.setFullNativeEnabled(true);
        manager.loadFullNatives(false);
        TestSupport.idle();
        assertTrue(manager.isFullNativeReady(0));
        assertEquals(Arrays.asList("loaded 8 0", "loaded 8 0", "failed 8 1 No fill", "failed 8 1 No fill"), events.list);

        manager.showFullNative(0);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), started.getComponent().getClassName());
        AdActivity activity = Robolectric.buildActivity(AdActivity.class, started).setup().get();
        assertEquals("Full ad", title(activity.getWindow().getDecorView()));

        // showScreenAd starts ScreenActivity with AUTO_FINISH set; after it and the earlier show,
        // no full-screen native ad is left.
        manager.showScreenAd();
        started = shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("AUTO_FINISH", false));
        assertFalse(manager.hasFullNativeAd());
    }

    @Test
    public void autoLoadedFullNativeCountsAnAutoShowOnceSeen() {
        config.fullNative = TestSupport.slots(0, "full");
        TestSupport.putAd("full", "Full ad");
        AdManager2 manager = manager();
        manager.setFullNativeEnabled(true);
        // true marks an auto load, which stores the time and so blocks another auto load for
        // adExpireTime.
        manager.loadFullNative(0, true);
        TestSupport.idle();
        assertFalse(AdSdk.getInstance(app).canAutoLoadFullNative());

        manager.showFullNative(0);
        // The auto-loaded ad counts once its activity is created: the ad_app_helper count goes to
        // 1 and the AUTO_SHOW stats line is written.
        Robolectric.buildActivity(AdActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        TestSupport.idle();
        assertEquals(1, app.getSharedPreferences("ad_app_helper", Context.MODE_PRIVATE).getInt("curr_ngs_auto_load_count", 0));
        assertTrue(TestSupport.stats().contains("ADSDK_广告位=full,AUTO_SHOW"));
    }

    @Test
    public void screenActivityFinishesWhenItLeavesTheForegroundAndAdActivityDoesNot() {
        config.fullNative = TestSupport.slots(0, "full");
        TestSupport.putAd("full", "Full ad");
        AdManager2 manager = manager();
        manager.setFullNativeEnabled(true);
        manager.loadFullNatives(false);
        TestSupport.idle();

        manager.showScreenAd();
        Intent screen = shadowOf(app).getNextStartedActivity();
        // Pausing the ScreenActivity finishes it; AdActivity has no such check and stays.
        assertTrue(Robolectric.buildActivity(ScreenActivity.class, screen).setup().pause().get().isFinishing());
        manager.showFullNative(0);
        Intent ad = shadowOf(app).getNextStartedActivity();
        assertFalse(Robolectric.buildActivity(AdActivity.class, ad).setup().pause().get().isFinishing());
    }

    @Test
    public void bannerViewLoadsShowsItsTitleAndReportsItsImpression() {
        config.placement.placementId = "banner";
        TestSupport.putAd("banner", "Banner ad");
        AdManager2 manager = manager();
        manager.setBannerEnabled(true);
        manager.loadBannerView();
        TestSupport.idle();
        assertTrue(manager.isBannerLoaded());

        // The banner view is a bare TextView holding the ad title.
        TextView banner = (TextView) manager.getBannerView();
        assertEquals("Banner ad", banner.getText().toString());
        place(banner);
        assertEquals(Arrays.asList("loaded 5 0", "shown 5 0"), events.list);
        // The first AdReporter line is the banner impression, ending with the BANNER kind and the
        // placement id.
        assertTrue(ShadowLog.getLogsForTag("AdReporter").get(0).msg.endsWith(",BANNER,banner"));
    }

    @Test
    public void bannerSlotsLoadEachAtItsIndex() {
        // empty has no entry, so slot 0 fails and slot 1 loads; getReadyBannerView then returns
        // the one ready slot, slot 1.
        config.banner = TestSupport.slots(0, "empty", "slot");
        TestSupport.putAd("slot", "Slot banner");
        AdManager2 manager = manager();
        manager.setBannerSlotEnabled(true);
        manager.loadBannerSlots();
        TestSupport.idle();

        assertEquals(Arrays.asList("failed 9 0 No fill", "loaded 9 1"), events.list);
        assertFalse(manager.isBannerReady(0));
        View slot = manager.getBannerViewAt(1);
        assertEquals("Slot banner", title(slot));
        assertSame(slot, manager.getReadyBannerView());
    }

    @Test
    public void updateSlotsRebuildsOnlyTheSlotsWhoseIdChanged() {
        config.interstitial = TestSupport.slots(0, "i0", "i1");
        config.placement.placementId = "banner";
        config.nativeAds = TestSupport.slots(80, "n0");
        config.fullNative = TestSupport.slots(0, "f0");
        for (String id : new String[] {"i0", "i1", "i2", "banner", "n0", "f0"}) {
            TestSupport.putAd(id, id);
        }
        AdManager2 manager = manager();
        manager.setInterstitialEnabled(true);
        manager.setBannerEnabled(true);
        manager.setNativeEnabled(true);
        manager.setFullNativeEnabled(true);
        manager.loadInterstitials();
        manager.loadBannerView();
        manager.loadNatives(false);
        manager.loadFullNatives(false);
        TestSupport.idle();

        // Interstitial slot 0 keeps its id and so its loaded ad; slot 1, the banner id, the native
        // slot and the full-screen slot all change and lose theirs.
        config.interstitial.slots[1].placementId = "i2";
        config.placement.placementId = "banner2";
        config.nativeAds.slots[0].placementId = "n1";
        config.fullNative.slots[0].placementId = "f1";
        manager.updateSlots();
        assertTrue(manager.isInterstitialReady(0));
        assertFalse(manager.isInterstitialReady(1));
        assertNull(manager.getBannerView());
        // neither the main nor the cached ad of the old placement is kept
        assertFalse(manager.hasNativeAdAt(0));
        assertNull(manager.getNativeViewAt(0));
        assertFalse(manager.isFullNativeReady(0));
        // Reloading slot 1 picks up its new id i2, which has an entry.
        manager.loadInterstitial(1);
        TestSupport.idle();
        assertTrue(manager.isInterstitialReady(1));
    }
}
