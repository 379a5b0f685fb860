/*
 * Plain holder of one unit group per AdSlotManager ad kind and a general section.
 */
package app.ads;

/**
 * The configuration that AdSlotManager reads, filled by the app. Fields are public and nested
 * objects are never null.
 */
public class AdSettings {
    public UnitGroup banner = new UnitGroup();
    public UnitGroup interstitial = new UnitGroup();
    public UnitGroup nativeExpress = new UnitGroup();
    public UnitGroup feed = new UnitGroup();
    public General general = new General();

    public static class UnitGroup {
        /**
         * count is set alongside items, and ExampleActivity keeps them equal; items stays null
         * until filled.
         */
        public int count;
        public Unit[] items;
    }

    public static class Unit {
        public String adUnitId = "";
        public int width;
        public int height;
    }

    public static class General {
        public int maxInterstitialRetries;
    }
}
