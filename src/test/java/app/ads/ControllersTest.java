package app.ads;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.bestgo.adsplugin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ControllersTest {
    private Application app;
    private TestSupport.Events events = new TestSupport.Events();

    @Before
    public void setUp() throws Exception {
        app = TestSupport.reset();
    }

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
        assertEquals("Install", text(view, R.id.ads_plugin_native_ad_call_to_action));
        view.findViewById(R.id.ads_plugin_native_ad_title).performClick();
        assertEquals(Arrays.asList("event 10 0", "click 10 0"), events.list);
    }
}
