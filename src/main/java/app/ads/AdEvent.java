/*
 * Wraps one int kind code, fixed at construction, for listener callbacks.
 */
package app.ads;

/**
 * Names the kind of ad that a listener callback is about.
 */
public class AdEvent {
    public final int type;

    public AdEvent(int type) {
        this.type = type;
    }
}
