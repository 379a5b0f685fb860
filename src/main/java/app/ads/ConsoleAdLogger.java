/*
 * Prints only the metric name to standard output, dropping the value.
 */
package app.ads;

public class ConsoleAdLogger extends AdEventLogger {
    @Override
    public void logMetric(String name, double value) {
        System.out.println("DebugFacebook, name=" + name);
    }
}
