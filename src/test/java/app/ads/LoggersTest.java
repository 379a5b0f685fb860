/*
 * Checks that AdManager2, reached through AdSdk, and AdSlotManager, reached through AdManager,
 * both send their interstitial events to the stats logger, whose lines TestSupport.stats reads
 * back from the log. Each manager gets one interstitial slot with an ad put, loads it, and the
 * main looper is idled once for both before the lines are searched.
 */
package app.ads;

import android.app.Application;

import com.google.android.gms.ads.AdUnitInventory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoggersTest {
    @Test
    public void bothManagersEventsReachTheLogcatStatsLogger() throws Exception {
        Application app = TestSupport.reset();
        AdSdk.getInstance(app).getConfig().interstitial = TestSupport.slots(0, "int");
        TestSupport.putAd("int", "Interstitial");
        AdManager.getInstance(app).getSettings().interstitial = TestSupport.units("unit");
        AdUnitInventory.put("unit", "AdMob interstitial");
        AdManager2 adManager = AdSdk.getInstance(app).getAdManager();
        adManager.setInterstitialEnabled(true);
        adManager.loadInterstitial(0);
        AdSlotManager slotManager = AdManager.getInstance(app).getSlotManager();
        slotManager.setInterstitialAllowed(true);
        slotManager.loadInterstitial(0);
        TestSupport.idle();

        List<String> lines = TestSupport.stats();
        // Lines are matched whole with contains, so their order does not matter but any change in
        // wording or separators fails the test.
        assertTrue(lines.contains("ADSDK_广告位=int,请求"));
        assertTrue(lines.contains("ADSDK_广告=FB全屏加载时间,0"));
        assertTrue(lines.contains("ADSDK_广告位=unit,加载成功"));
        assertTrue(lines.contains("ADSDK_广告=Admob全屏加载时间,0"));
    }
}
