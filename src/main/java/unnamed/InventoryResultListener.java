/*
 * Handles the result of the inventory query that follows a successful billing setup. It decides
 * whether the "premium" item is owned, stores that on the manager, runs the manager's post-setup
 * steps and then notifies the status listener.
 */
package unnamed;

import android.util.Log;

class InventoryResultListener implements OnInventoryListener {
    final PremiumManager manager;
    InventoryResultListener(PremiumManager manager) {
        this.manager = manager;
    }

    @Override
    public void onInventoryFinished(IabResult result, BillingInventory inventory) {
        Log.d(PremiumManager.logTag, "Query inventory finished.");

        // A null helper means the manager was disposed while the query was running, so the result
        // is dropped.
        if (manager.helper == null) return;

        if (result.isFailure()) {
            manager.reportError("Failed to query inventory: " + result);
            return;
        }

        Log.d(PremiumManager.logTag, "Query inventory was successful.");


        Purchase premiumPurchase = inventory.getPurchase("premium");
        // Premium is true only when a "premium" purchase exists and acknowledgePurchase accepts
        // it.
        manager.premium = (premiumPurchase != null && manager.acknowledgePurchase(premiumPurchase));
        Log.d(PremiumManager.logTag, "User is " + (manager.premium ? "PREMIUM" : "NOT PREMIUM"));

        // The unlock is recorded before the listener hears the new status, and inventoryLoaded is
        // set last of all.
        manager.onSetupReady();
        manager.setBusy(false);
        Log.d(PremiumManager.logTag, "Initial inventory query finished; enabling main UI.");

        if (manager.statusListener != null) {
            manager.statusListener.onPremiumStatusChanged(manager.premium);
        }

        manager.inventoryLoaded = true;
    }
}
