/*
 * Robolectric tests of AdSlotManager, taken from the AdManager facade, that drive banner,
 * interstitial, native express and feed slots against AdUnitInventory and check both slot state
 * and the callback lines SlotEvents records. Each test starts from the reset in setUp, fills an
 * AdSettings unit group, puts ads into the inventory under those unit ids, allows the slot kind,
 * asks for loads and then calls TestSupport.idle so the pending loads are answered before it
 * asserts. A unit id with no ad put fails with ERROR_CODE_NO_FILL, which several tests use to
 * produce failures. Static timings on AdManager are changed inside tests and restored by the next
 * reset.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdUnitInventory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdSlotManagerTest {
    private Application app;
    private AdSettings settings;
    /**
     * A fresh SlotEvents per test, since JUnit builds a new test instance for each test method;
     * manager() attaches it, so every slot callback of the run lands in list in arrival order.
     */
    private TestSupport.SlotEvents events = new TestSupport.SlotEvents();

    @Before
    public void setUp() throws Exception {
        app = TestSupport.reset();
        // Read after reset, so this is the new facade's settings object; every test fills its unit
        // groups here before it fetches the slot manager.
        settings = AdManager.getInstance(app).getSettings();
    }

    private AdSlotManager manager() {
        // Sets events as the listener on whatever getSlotManager returns, so each test must get
        // its manager through this helper to see callbacks.
        AdSlotManager manager = AdManager.getInstance(app).getSlotManager();
        manager.setListener(events);
        return manager;
    }

    private static String title(View view) {
        // Expects the ad view to be a ViewGroup whose child 0 is a TextView; any other layout
        // makes the casts throw ClassCastException.
        return ((TextView) ((ViewGroup) view).getChildAt(0)).getText().toString();
    }

    @Test
    public void bannersLoadEachAtItsIndexAndReportClicks() {
        // The id empty has no ad put, so slot 0 fails with no fill while slot 1 loads, and the
        // expected list has the failure before the load.
        settings.banner = TestSupport.units("empty", "banner");
        AdUnitInventory.put("banner", "AdMob banner");
        AdSlotManager manager = manager();
        manager.setBannerAllowed(true);
        manager.loadAllBanners();
        TestSupport.idle();
        assertNull(manager.getBannerView(0));
        assertTrue(manager.isBannerLoaded(1));

        View banner = manager.getBannerView(1);
        // getLoadedBanner must hand back the very view of slot 1, the only slot that loaded.
        assertSame(banner, manager.getLoadedBanner());
        assertEquals("AdMob banner", title(banner));
        banner.performClick();
        // One click gives both opened and clicked for the same slot, in that order.
        assertEquals(Arrays.asList("failed 1 0 ERROR_CODE_NO_FILL", "loaded 1 1", "opened 1 1", "clicked 1 1"), events.list);
    }

    @Test
    public void interstitialShowsAndLoadsAgainAfterClose() {
        settings.interstitial = TestSupport.units("interstitial");
        AdUnitInventory.put("interstitial", "AdMob interstitial");
        AdSlotManager manager = manager();
        manager.setInterstitialAllowed(true);
        manager.loadAllInterstitials();
        TestSupport.idle();
        assertTrue(manager.isInterstitialReady(0));

        // Showing clears readiness at once; the close then starts a new load of the same index,
        // which only completes on the next idle and gives the second loaded line.
        manager.showReadyInterstitial();
        assertFalse(manager.hasReadyInterstitial());
        TestSupport.idle();
        assertEquals(Arrays.asList("loaded 4 0", "opened 4 0", "closed 4 0", "loaded 4 0"), events.list);
        assertTrue(manager.isInterstitialReady(0));
    }

    @Test
    public void interstitialCountsAsReadyOnlyWithinItsValidTime() {
        settings.interstitial = TestSupport.units("interstitial");
        AdUnitInventory.put("interstitial", "AdMob interstitial");
        AdSlotManager manager = manager();
        manager.setInterstitialAllowed(true);
        // The second request on a slot that is already ready adds no callback, so a ready
        // interstitial is not loaded again within its valid time.
        manager.loadInterstitial(0);
        TestSupport.idle();
        manager.loadInterstitial(0);
        TestSupport.idle();
        assertEquals(Arrays.asList("loaded 4 0"), events.list);

        // With interstitialValidTime at 0 the ad already loaded counts as expired, so it is not
        // ready and a new load goes out, giving a second loaded line.
        AdManager.interstitialValidTime = 0;
        assertFalse(manager.isInterstitialReady(0));
        assertFalse(manager.hasReadyInterstitial());
        manager.loadInterstitial(0);
        TestSupport.idle();
        assertEquals(Arrays.asList("loaded 4 0", "loaded 4 0"), events.list);
    }

    @Test
    public void failedInterstitialIsRetriedUpToMaxRetriesOnlyWhileTheNetworkIsUp() {
        settings.interstitial = TestSupport.units("interstitial");
        // With 2 retries allowed, one load with the network up gives three failures: the first
        // attempt plus two retries, so the total reaches four.
        settings.general.maxInterstitialRetries = 2;
        AdSlotManager manager = manager();
        manager.setInterstitialAllowed(true);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();

        // With no active network the failure is reported once and no retry follows.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        manager.loadInterstitial(0);
        TestSupport.idle();
        assertEquals(Collections.nCopies(1, "failed 4 0 ERROR_CODE_NO_FILL"), events.list);

        shadowOf(connectivity).setActiveNetworkInfo(network);
        manager.loadInterstitial(0);
        TestSupport.idle();
        assertEquals(Collections.nCopies(4, "failed 4 0 ERROR_CODE_NO_FILL"), events.list);
    }

    @Test
    public void nothingIsRequestedWhileNotAllowedForAnEmptyIdOrOutOfRange() {
        // Slot 0 has an empty id, so only index 1 can request; the first loadBanner(1) comes
        // before banners are allowed and is dropped, as are the empty id and indexes 2 and -1
        // outside the two slots.
        settings.banner = TestSupport.units("", "banner");
        AdUnitInventory.put("banner", "AdMob banner");
        AdSlotManager manager = manager();
        manager.loadBanner(1);
        manager.setBannerAllowed(true);
        manager.loadBanner(0);
        manager.loadBanner(2);
        manager.loadBanner(-1);
        TestSupport.idle();
        assertEquals(Collections.emptyList(), events.list);

        // After banners are allowed the same index loads, and the earlier dropped call was not
        // queued, since the list held nothing before this.
        manager.loadBanner(1);
        TestSupport.idle();
        assertEquals(Arrays.asList("loaded 1 1"), events.list);
    }

    @Test
    public void nativeExpressViewLoadsAndOnlyAShownStaleOneRefreshes() {
        settings.nativeExpress = TestSupport.units("shown", "hidden");
        AdUnitInventory.put("shown", "Shown 1");
        AdUnitInventory.put("hidden", "Hidden 1");
        AdSlotManager manager = manager();
        // Before natives are allowed and loaded, slot 0 has no view.
        assertNull(manager.getNativeView(0));
        manager.setNativeAllowed(true);
        manager.loadAllNatives();
        TestSupport.idle();
        assertEquals(Arrays.asList("loaded 3 0", "loaded 3 1"), events.list);
        assertTrue(manager.isNativeReady(0));

        // With nativeRefreshInterval at 0 every loaded native counts as stale at once, yet only
        // the view placed in an activity's window reloads and shows the new inventory text; the
        // detached view keeps its first ad.
        AdManager.nativeRefreshInterval = 0;
        View shown = manager.getNativeView(0);
        View hidden = manager.getNativeView(1);
        assertSame(shown, manager.getReadyNativeView());
        assertEquals("Shown 1", title(shown));
        AdUnitInventory.put("shown", "Shown 2");
        AdUnitInventory.put("hidden", "Hidden 2");
        // setup drives the activity to resumed, so setting the content view attaches shown to a
        // window.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(shown);
        TestSupport.idle();
        assertEquals("Shown 2", title(shown));
        assertEquals("Hidden 1", title(hidden));
    }

    @Test
    public void feedSlotUsesItsFeedUnitOrBorrowsTheBannerUnitAtItsIndex() {
        settings.nativeExpress = TestSupport.units("native0", "native1");
        // Feed has one unit, so feed index 1 uses banner unit 1 at the same index; the native
        // units have no ads put, so a slot borrowing them would fail instead of loading.
        settings.feed = TestSupport.units("feed0");
        settings.banner = TestSupport.units("banner0", "banner1");
        AdUnitInventory.put("feed0", "Feed ad");
        AdUnitInventory.put("banner1", "Banner as feed");
        AdSlotManager manager = manager();
        manager.setFeedAllowed(true);
        manager.loadAllFeeds();
        TestSupport.idle();

        assertEquals(Arrays.asList("loaded 2 0", "loaded 2 1"), events.list);
        assertEquals("Feed ad", title(manager.getFeedView(0)));
        assertEquals("Banner as feed", title(manager.getFeedView(1)));
        // getFirstFeedView gives the slot 0 view here.
        assertSame(manager.getFeedView(0), manager.getFirstFeedView());
    }

    @Test
    public void reloadSlotsRebuildsOnlyTheSlotsWhoseIdChanged() {
        settings.interstitial = TestSupport.units("i0", "i1");
        for (String id : new String[] {"i0", "i1", "i2"}) {
            AdUnitInventory.put(id, id);
        }
        AdSlotManager manager = manager();
        manager.setInterstitialAllowed(true);
        manager.loadAllInterstitials();
        TestSupport.idle();

        // Only item 1's id changes, so reloadSlots keeps slot 0 ready and empties slot 1 without
        // loading it; the next loadAllInterstitials requests only slot 1, giving exactly one more
        // loaded line.
        settings.interstitial.items[1].adUnitId = "i2";
        manager.reloadSlots();
        assertTrue(manager.isInterstitialReady(0));
        assertFalse(manager.isInterstitialReady(1));
        manager.loadAllInterstitials();
        TestSupport.idle();
        assertTrue(manager.isInterstitialReady(1));
        assertEquals(Arrays.asList("loaded 4 0", "loaded 4 1", "loaded 4 1"), events.list);
    }
}
