/*
 * Declares a single yes-or-no query for whether an ad can be used.
 */
package app.ads;

public interface AdAvailability {
	public boolean isAvailable();
}
