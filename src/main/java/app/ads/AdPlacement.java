/*
 * Holds the fixed content of one ad placement, along with two mutable flags for whether it was
 * shown or clicked.
 */
package app.ads;

public class AdPlacement {
    public final String placementId;
    public final String adType;
    public final String title;
    public final String callToAction;
    public final String imageUrl;
    public final String description;
    /**
     * These two flags are the only mutable state; both start false and the constructor leaves them
     * untouched.
     */
    public boolean isShown = false;
    public boolean isClicked = false;

    /**
     * Stores each argument as given, without null checks.
     */
    public AdPlacement(String placementId, String adType, String title, String callToAction, String imageUrl, String description) {
        this.placementId = placementId;
        this.adType = adType;
        this.title = title;
        this.callToAction = callToAction;
        this.imageUrl = imageUrl;
        this.description = description;
    }
}
