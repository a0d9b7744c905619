/*
 * Receives the result of billing setup. On failure it reports the error and tells the status
 * listener the current premium flag. On success it starts the inventory query, whose result goes
 * to InventoryResultListener.
 */
package unnamed;

import android.util.Log;

class SetupResultListener implements OnSetupFinishedListener {
    final PremiumManager manager;
    SetupResultListener(PremiumManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSetupFinished(IabResult result) {

        Log.d(PremiumManager.logTag, "Setup finished.");
        if (!result.isSuccess()) {
            manager.reportError("Problem setting up in-app billing: " + result);
            if(manager.statusListener != null) {
                manager.statusListener.onPremiumStatusChanged(manager.premium);
            }
            return;
        }

        // Stops here if the manager was disposed before setup finished.
        if (manager.helper == null) {
            return;
        }

        Log.d(PremiumManager.logTag, "Setup successful. Querying inventory.");
        manager.helper.queryInventory(manager.inventoryListener);
    }
}
