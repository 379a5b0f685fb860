/*
 * Lazy singleton holding the RemoteConfig, loggers and one AdManager2, plus timing and colour
 * settings kept as plain statics that the app and tests change directly. It also answers two
 * questions for the managers: whether the network allows a retry, and whether enough time has
 * passed since the last automatic full-screen native load, tracked in the ad_app_helper
 * preferences.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The app's entry to the native, banner and interstitial ads of AdManager2. One instance keeps the
 * application context, the config that the app fills, the loggers, and the one AdManager2.
 * Times are in ms.
 */
public class AdSdk {
    public static long requestInterval = 30 * 1000;
    public static long refreshInterval = 60 * 1000;
    /**
     * One hour; besides spacing automatic full-screen loads, AdManager2Test shows that setting it
     * to 0 makes a loaded interstitial count as expired.
     */
    public static long adExpireTime = 60 * 60 * 1000;
    /**
     * Native slot colours; AdManager2Test sets one of each and finds them as the slot's background
     * and title colour. Null until set.
     */
    public static int[] bgColors;
    public static int[] textColors;

    private static AdSdk instance;

    private Context context;
    private RemoteConfig config = new RemoteConfig();
    private AdEventLogger eventLogger = new ConsoleAdLogger();
    private BaseEventLogger eventStats = new LogcatAdLogger();
    private BaseEventLogger positionStats = new LogcatAdLogger();
    private AdManager2 adManager;

    private AdSdk(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AdSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AdSdk(context);
        }
        return instance;
    }

    public RemoteConfig getConfig() {
        return config;
    }

    public AdEventLogger getEventLogger() {
        return eventLogger;
    }

    public BaseEventLogger getEventStats() {
        return eventStats;
    }

    public BaseEventLogger getPositionStats() {
        return positionStats;
    }

    /**
     * Built from the config on the first call. Call AdManager2.updateSlots after changing it.
     */
    public AdManager2 getAdManager() {
        if (adManager == null) {
            adManager = new AdManager2(context);
        }
        return adManager;
    }

    public boolean hasFullNativeAd() {
        return getAdManager().hasFullNativeAd();
    }

    public boolean hasNativeAd() {
        return getAdManager().hasNativeAd();
    }

    public void reloadNatives() {
        getAdManager().reloadNatives();
    }

    // A closed interstitial is used up: its slot loads a new one.
    public void clearInterstitialSlot(int index) {
        getAdManager().loadInterstitial(index);
    }

    // Failed loads are retried only while the device has a connected network.
    public boolean canRetry(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, so offline always answers false and no retry happens.
        return info != null && info.isConnected();
    }

    public boolean canAutoLoadFullNative() {
        SharedPreferences prefs = context.getSharedPreferences("ad_app_helper", Context.MODE_PRIVATE);
        // True when no time was ever stored, or once adExpireTime has passed: stored 30 minutes
        // ago with the default hour gives false, 61 minutes ago gives true.
        return !prefs.contains("last_full_native_auto_load_time")
                || System.currentTimeMillis() - prefs.getLong("last_full_native_auto_load_time", 0) >= adExpireTime;
    }

    public void onFullNativeAutoLoaded() {
        SharedPreferences prefs = context.getSharedPreferences("ad_app_helper", Context.MODE_PRIVATE);
        // commit writes synchronously, so a canAutoLoadFullNative call right after already sees
        // the new time.
        prefs.edit().putLong("last_full_native_auto_load_time", System.currentTimeMillis()).commit();
    }
}
