/*
 * Single-method callback; the boolean carries the whole premium state.
 */
package unnamed;

/**
 * Told by PremiumManager whether the premium upgrade is owned.
 */
public interface PremiumStatusListener {
    void onPremiumStatusChanged(boolean premium);
}
