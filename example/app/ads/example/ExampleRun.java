/*
 * Builds ExampleActivity, drains the main looper, then builds the AdActivity from the intent the
 * example started and prints that screen's title.
 */
package app.ads.example;

import android.content.Intent;

import com.bestgo.adsplugin.ads.activity.AdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the example under Robolectric, its Android host, and does the host's part: runs the main
 * looper, on which the stand-in networks answer, and launches the full-screen ad that the example
 * asks for. It asserts nothing: what it prints is the result. Run it with
 * mvn -q test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void run() {
        Robolectric.buildActivity(ExampleActivity.class).setup();
        // Runs everything onCreate queued: the load answers first, then the posted placeAndShow
        // with its show calls.
        ShadowLooper.idleMainLooper();
        Intent fullScreen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AdActivity activity = Robolectric.buildActivity(AdActivity.class, fullScreen).setup().get();
        System.out.println("full-screen " + fullScreen.getComponent().getShortClassName() + " shows: " + ExampleActivity.title(activity.getWindow().getDecorView()));
        // Drains whatever creating the full-screen activity queued, so those callbacks print too.
        ShadowLooper.idleMainLooper();
    }
}
