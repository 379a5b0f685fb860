/*
 * An AdActivity that finishes on pause when started with AUTO_FINISH true; a missing extra reads
 * false.
 */
package com.bestgo.adsplugin.ads.activity;

/**
 * The full-screen native ad of AdManager2.showScreenAd. Started with AUTO_FINISH true, it finishes
 * once it leaves the foreground.
 */
public class ScreenActivity extends AdActivity {
    @Override
    protected void onPause() {
        super.onPause();
        if (getIntent().getBooleanExtra("AUTO_FINISH", false)) {
            finish();
        }
    }
}
