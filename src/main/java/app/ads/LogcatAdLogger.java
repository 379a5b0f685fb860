/*
 * Sends every log overload to Android's debug log under one shared tag, formatting each entry as
 * name=value, with a comma before any second value.
 */
package app.ads;

import android.util.Log;

public class LogcatAdLogger extends BaseEventLogger {
    @Override
    public void log(String name, String value) {
        Log.d("DebugFireBase", name + "=" + value);
    }
    @Override
    public void log(String name, long value) {
        Log.d("DebugFireBase", name + "=" + value);
    }
    @Override
    public void log(String name, String value, long value1) {
        Log.d("DebugFireBase", name + "=" + value + "," + value1);
    }

    @Override
    public void log(String name, String value, String value2) {
        Log.d("DebugFireBase", name + "=" + value + "," + value2);
    }
}
