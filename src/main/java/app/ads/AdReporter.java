/*
 * Static helpers writing one log line per call.
 */
package app.ads;

import android.util.Log;

/**
 * Reports clicks, impressions and closes by request id. No server is named, so each report is one
 * debug line in logcat.
 */
public class AdReporter {
    public static void report(String requestId, String adType, String placementId) {
        // Comma-joined, so a banner report ends with ,BANNER,<placement>, as AdManager2Test
        // checks.
        Log.d("AdReporter", "report " + requestId + "," + adType + "," + placementId);
    }

    public static void reportClose(String requestId) {
        Log.d("AdReporter", "close " + requestId);
    }
}
