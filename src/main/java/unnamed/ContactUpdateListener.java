/*
 * Single-method callback that is handed the Recipient whose data changed.
 */
package unnamed;

/**
 * Told when a cached recipient's contact data (name, contact id) changes in the contacts provider.
 */
public interface ContactUpdateListener {
    void onContactUpdated(Recipient recipient);
}
