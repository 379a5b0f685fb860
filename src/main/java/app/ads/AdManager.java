/*
 * Lazy singleton that hands out one AdSlotManager built from its own AdSettings; it mirrors AdSdk
 * for the second ad family and borrows AdSdk's network check for retries.
 */
package app.ads;

import android.content.Context;

/**
 * The app's entry to the banner, interstitial, native express and feed ads of AdSlotManager. One
 * instance keeps the application context, the settings that the app fills, the analytics loggers,
 * and the one AdSlotManager. Times are in ms.
 */
public class AdManager {
    /**
     * An hour, 60 × 60 × 1000 = 3,600,000 ms; nativeRefreshInterval below is a minute, 60,000 ms.
     */
    public static long interstitialValidTime = 60 * 60 * 1000;
    public static long nativeRefreshInterval = 60 * 1000;

    private static AdManager instance;

    private Context context;
    private AdSettings settings = new AdSettings();
    private BaseEventLogger analytics = new LogcatAdLogger();
    private BaseEventLogger positionAnalytics = new LogcatAdLogger();
    private AdSlotManager slotManager;

    private AdManager(Context context) {
        // Only the application context is kept, so the singleton never holds on to the activity
        // that first asked for it.
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context wins; later arguments are ignored.
     */
    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    public AdSettings getSettings() {
        return settings;
    }

    public BaseEventLogger getAnalytics() {
        return analytics;
    }

    public BaseEventLogger getPositionAnalytics() {
        return positionAnalytics;
    }

    /**
     * Built from the settings on the first call. Call AdSlotManager.reloadSlots after changing them.
     */
    public AdSlotManager getSlotManager() {
        if (slotManager == null) {
            slotManager = new AdSlotManager(context);
        }
        return slotManager;
    }

    // A closed interstitial is used up: its slot loads a new one.
    public void onInterstitialClosed(int index) {
        // Goes through getSlotManager, so a close before any slot access still builds the manager
        // from the current settings.
        getSlotManager().loadInterstitial(index);
    }

    public boolean isRetryAllowed(Context context) {
        return AdSdk.getInstance(context).canRetry(context);
    }
}
