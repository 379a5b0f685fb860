/*
 * Abstract base whose three logging hooks all do nothing, so a subclass records only the events
 * and metrics whose methods it overrides.
 */
package app.ads;

public abstract class AdEventLogger {
	public void logEvent(String type, String name) {
	}
	public void logEventWithParam(String type, String name, String param) {
	}
	public void logMetric(String name, double value) {
	}
}
