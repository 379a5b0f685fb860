/*
 * Builds a centred container that holds the splash native layout at three quarters of the screen
 * height. It also reads the splash section of the remote config into an enabled flag and a
 * placement id.
 */
package app.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bestgo.adsplugin.R;
import com.bestgo.adsplugin.ads.MyFrameLayout;

public class SplashAdController  {
    private Context context;
    private MyFrameLayout container;
    private Handler handler;
    private boolean enabled;
    private String placementId = "";
    public SplashAdController(Context context) {
        this.context = context;
        inflateLayout();
        handler = new Handler(Looper.getMainLooper());
    }

    private void inflateLayout() {
        // container is still null at this point, so the view is inflated without a parent; the
        // params added below set its size.
        View view = LayoutInflater.from(context).inflate(R.layout.adsplugin_splash_native_layout, container, false);
        // For example, a 1920-pixel-tall screen gives 1440 pixels, truncated toward zero by the
        // int cast.
        int height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.75F);
        container = new MyFrameLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height, Gravity.CENTER);
        container.addView(view, layoutParams);

    }

    // The splash view, for the app to place.
    public View getView() {
        return container;
    }

    public void loadConfig() {
        RemoteConfig config = AdSdk.getInstance(context).getConfig();
        // Only a value of exactly 1 counts as enabled.
        this.enabled = config.splashConfig.enabled == 1;
        this.placementId = config.splashConfig.placementId;
    }


}
