/*
 * Gives the ad tests a clean start and ways to observe results. Each test calls reset before
 * anything else, builds config groups, puts ads into the inventories, triggers loads and then
 * calls idle so queued deliveries run on the main looper. Results come back as strings, either
 * from the recording listeners, one line per callback in arrival order, or from the log lines that
 * stats collects.
 */
package app.ads;

import android.app.Application;

import com.facebook.ads.PlacementInventory;
import com.google.android.gms.ads.AdUnitInventory;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric keeps static fields between the tests of one sandbox: reset() gives each test new
 * facades, empty inventories and the default timings.
 */
class TestSupport {
    static Application reset() throws Exception {
        // Clears the private static field instance of both facades by reflection, so the next
        // getInstance builds a new object; if that field is renamed, getDeclaredField throws
        // NoSuchFieldException and reset passes it on to the test.
        for (Class<?> facade : new Class<?>[] {AdSdk.class, AdManager.class}) {
            Field instance = facade.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Tests that set a timing to 0 rely on these assignments to restore it for the tests after
        // them.
        AdSdk.requestInterval = 30 * 1000;
        AdSdk.refreshInterval = 60 * 1000;
        AdSdk.adExpireTime = 60 * 60 * 1000;
        AdSdk.bgColors = null;
        AdSdk.textColors = null;
        AdManager.interstitialValidTime = 60 * 60 * 1000;
        AdManager.nativeRefreshInterval = 60 * 1000;
        PlacementInventory.clear();
        AdUnitInventory.clear();
        // Robolectric's application for the current test, which the tests then hand to the
        // facades.
        return RuntimeEnvironment.getApplication();
    }

    // Lets the stand-ins answer the loads that are waiting.
    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    // What reached the stats loggers: LogcatAdLogger writes under this tag.
    static List<String> stats() {
        List<String> lines = new ArrayList<String>();
        // Only messages logged under the tag DebugFireBase are collected, in log order; other tags
        // are ignored.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DebugFireBase")) {
            lines.add(item.msg);
        }
        return lines;
    }

    /**
     * Every slot gets width -1 and the given height, and count always equals the array length.
     */
    static RemoteConfig.SlotGroup slots(int height, String... placementIds) {
        RemoteConfig.SlotGroup group = new RemoteConfig.SlotGroup();
        group.count = placementIds.length;
        group.slots = new RemoteConfig.Slot[placementIds.length];
        for (int i = 0; i < placementIds.length; i++) {
            group.slots[i] = new RemoteConfig.Slot();
            group.slots[i].placementId = placementIds[i];
            group.slots[i].width = -1;
            group.slots[i].height = height;
        }
        return group;
    }

    /**
     * Every unit is 320 by 150 and count equals the array length; ids are kept as given, so an
     * empty string gives an empty-id unit, which the not-allowed banner test relies on.
     */
    static AdSettings.UnitGroup units(String... adUnitIds) {
        AdSettings.UnitGroup group = new AdSettings.UnitGroup();
        group.count = adUnitIds.length;
        group.items = new AdSettings.Unit[adUnitIds.length];
        for (int i = 0; i < adUnitIds.length; i++) {
            group.items[i] = new AdSettings.Unit();
            group.items[i].adUnitId = adUnitIds[i];
            group.items[i].width = 320;
            group.items[i].height = 150;
        }
        return group;
    }

    static void putAd(String placementId, String title) {
        // Body and icon derive from the title and placement id, so putAd("gallery", "Gallery ad")
        // gives body Gallery ad body and call to action Install.
        PlacementInventory.put(placementId, title, title + " body", "Install", "http://icon/" + placementId);
    }

    /** Records each callback of AdManager2 and NativeAdController as "name kind index [detail]". */
    static class Events extends AdListener2 {
        /**
         * Tests compare this list to whole expected lists, so an extra or reordered callback fails
         * them.
         */
        final List<String> list = new ArrayList<String>();

        @Override
        public void onAdLoaded(AdEvent event, int index) {
            list.add("loaded " + event.type + " " + index);
        }
        @Override
        public void onAdLoadFailed(AdEvent event, int index, String message) {
            list.add("failed " + event.type + " " + index + " " + message);
        }
        @Override
        public void onAdShown(AdEvent event, int index) {
            list.add("shown " + event.type + " " + index);
        }
        @Override
        public void onAdClicked(AdEvent event, int index) {
            list.add("clicked " + event.type + " " + index);
        }
        @Override
        public void onAdClosed(AdEvent event, int index) {
            list.add("closed " + event.type + " " + index);
        }
        @Override
        public void onEvent(AdEvent event, int index) {
            list.add("event " + event.type + " " + index);
        }
        @Override
        public void onError(AdEvent event, int index, int errorCode) {
            list.add("error " + event.type + " " + index + " " + errorCode);
        }
        @Override
        public void onClick(AdEvent event, int index) {
            list.add("click " + event.type + " " + index);
        }
    }

    /** Records each callback of AdSlotManager as "name kind index [detail]". */
    static class SlotEvents extends NativeAdListener {
        /**
         * Same recording scheme as Events, but for the listener type AdSlotManager takes, whose
         * failure carries an error name such as ERROR_CODE_NO_FILL rather than a number.
         */
        final List<String> list = new ArrayList<String>();

        @Override
        public void onAdLoaded(AdEvent event, int index) {
            list.add("loaded " + event.type + " " + index);
        }
        @Override
        public void onAdFailed(AdEvent event, int index, String errorName) {
            list.add("failed " + event.type + " " + index + " " + errorName);
        }
        @Override
        public void onAdOpened(AdEvent event, int index) {
            list.add("opened " + event.type + " " + index);
        }
        @Override
        public void onAdClicked(AdEvent event, int index) {
            list.add("clicked " + event.type + " " + index);
        }
        @Override
        public void onAdClosed(AdEvent event, int index) {
            list.add("closed " + event.type + " " + index);
        }
    }
}
