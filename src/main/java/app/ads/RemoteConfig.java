/*
 * Plain holder of one slot group per AdManager2 ad kind, the banner view's single placement,
 * general settings and two on-off features.
 */
package app.ads;

/**
 * The configuration that AdManager2 and the controllers read, filled by the app. Fields are
 * public and nested objects are never null.
 */
public class RemoteConfig {
    /**
     * The single id that loadBannerView requests, apart from the banner slots.
     */
    public Placement placement = new Placement();
    public SlotGroup interstitial = new SlotGroup();
    public SlotGroup nativeAds = new SlotGroup();
    public SlotGroup banner = new SlotGroup();
    public SlotGroup fullNative = new SlotGroup();
    public Settings settings = new Settings();
    public FeatureConfig splashConfig = new FeatureConfig();
    public FeatureConfig nativeConfig = new FeatureConfig();

    public static class Placement {
        public String placementId = "";
    }

    public static class SlotGroup {
        /**
         * count is set together with slots; slots stays null until the app fills it.
         */
        public int count;
        public Slot[] slots;
    }

    public static class Slot {
        public String placementId = "";
        public int width;
        public int height;
    }

    public static class Settings {
        /**
         * AdManager2Test shows that openMode 1 shows an interstitial's cached ad before the main
         * one, and that maxRetryCount caps retries of a failed load.
         */
        public int openMode;
        public int nativeShowPercent;
        public int reportMode;
        public int maxRetryCount;
        public int bannerShowPercent;
    }

    /**
     * Only enabled == 1 turns the feature on.
     */
    public static class FeatureConfig {
        public int enabled;
        public String placementId = "";
    }
}
