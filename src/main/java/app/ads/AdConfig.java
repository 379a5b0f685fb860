/*
 * Plain mutable holder of numeric and string ad settings; every field is public, unchecked, and
 * starts at Java's zero or null default.
 */
package app.ads;

public class AdConfig {
    public double weight;
    public  String adUnitId;
    public  String format;
    public long timeout;
    public long cacheTime;
    public double minEcpm;
    public double maxEcpm;
    public double threshold;
    public double rate;
    public long delay;
    public long interval;
    public long startTime;
    public long endTime;
    public long duration;
    public long expireTime;
    public double ratio;
}
