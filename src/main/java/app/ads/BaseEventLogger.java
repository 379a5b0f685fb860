/*
 * Base for loggers that take an event name with one or two values, string or long.
 */
package app.ads;

/**
 * The stats loggers' base. Every method is a no-op, so subclasses override only what they need.
 */
public abstract class BaseEventLogger {
    public void log(String name, String value) {
    }
    public void log(String name, long value) {
    }
    public void log(String name, String value, long value1) {
    }
    public void log(String name, String value, String value2) {
    }
}
