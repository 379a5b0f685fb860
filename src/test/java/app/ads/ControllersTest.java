/*
 * Robolectric tests of NativeAdController and SplashAdController, each set up through the
 * RemoteConfig of the AdSdk facade and then loadConfig before use. The native tests put an ad
 * under the placement id gallery, load, idle the main looper and check the view's texts, button
 * visibility and the callbacks Events records; with no ad put, the load fails instead.
 */
package app.ads;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bestgo.adsplugin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ControllersTest {
    private Application app;
    private TestSupport.Events events = new TestSupport.Events();

    @Before
    public void setUp() throws Exception {
        app = TestSupport.reset();
    }

    /**
     * The config is set before the controller is built and loadConfig runs after the listener is
     * attached; enabled is a parameter so a test can try values other than 1.
     */
    private NativeAdController controller(int enabled) {
        RemoteConfig config = AdSdk.getInstance(app).getConfig();
        config.nativeConfig.enabled = enabled;
        config.nativeConfig.placementId = "gallery";
        NativeAdController controller = new NativeAdController(app);
        controller.setListener(events);
        controller.loadConfig();
        return controller;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void nativeAdControllerShowsTheLoadedAdInItsGalleryView() {
        TestSupport.putAd("gallery", "Gallery ad");
        NativeAdController controller = controller(1);
        controller.loadAd();
        TestSupport.idle();

        View view = controller.getView();
        assertEquals(Arrays.asList("event 10 0"), events.list);
        assertEquals("Gallery ad", text(view, R.id.ads_plugin_native_ad_title));
        // Install is the call-to-action text that putAd always supplies.
        assertEquals("Install", text(view, R.id.ads_plugin_native_ad_call_to_action));
        view.findViewById(R.id.ads_plugin_native_ad_title).performClick();
        assertEquals(Arrays.asList("event 10 0", "click 10 0"), events.list);
    }

    @Test
    public void nativeAdControllerRequestsNothingUnlessEnabledIsOne() {
        TestSupport.putAd("gallery", "Gallery ad");
        controller(2).loadAd();
        TestSupport.idle();
        // enabled set to 2 counts as off: not even an error is reported.
        assertEquals(Collections.emptyList(), events.list);
    }

    @Test
    public void nativeAdControllerReportsAFailureAndItsNextButtonAsksForAnotherAd() {
        NativeAdController controller = controller(1);
        // The view is taken before loading and later shows the new ad, so the controller fills the
        // same view it handed out.
        View view = controller.getView();
        View next = view.findViewById(R.id.ads_plugin_native_next);
        View progress = view.findViewById(R.id.ads_plugin_pb);
        controller.loadAd();
        TestSupport.idle();
        // With nothing put for gallery the load fails with 1001, AdError.NO_FILL_ERROR_CODE, and
        // the next button is visible.
        assertEquals(Arrays.asList("error 10 0 1001"), events.list);
        assertEquals(View.VISIBLE, next.getVisibility());

        TestSupport.putAd("gallery", "Another ad");
        // A click hides next and shows the progress bar at once; after idle the new ad fills the
        // view and the two swap back.
        next.performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.GONE, next.getVisibility());
        TestSupport.idle();
        assertEquals("Another ad", text(view, R.id.ads_plugin_native_ad_title));
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());
    }

    @Test
    public void splashAdControllerBuildsItsViewThreeQuartersOfTheScreenHigh() {
        AdSdk.getInstance(app).getConfig().splashConfig.enabled = 1;
        SplashAdController controller = new SplashAdController(app);
        controller.loadConfig();
        ViewGroup view = (ViewGroup) controller.getView();
        int screenHeight = app.getResources().getDisplayMetrics().heightPixels;
        // The int cast truncates: an 800 px screen gives 600, and an 801 px one gives 600 as well,
        // from 600.75.
        assertEquals((int) (screenHeight * 0.75F), view.getChildAt(0).getLayoutParams().height);
    }
}
