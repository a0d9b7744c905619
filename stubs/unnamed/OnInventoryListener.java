package unnamed;

/**
 * Stand-in for the in-app billing library's inventory-query listener.
 */
public interface OnInventoryListener {
    void onInventoryFinished(IabResult result, BillingInventory inventory);
}
