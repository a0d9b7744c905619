/*
 * Handles the end of an in-app purchase for a PremiumManager. Failures and purchases that fail
 * acknowledgement are reported and clear the busy state; a successful premium SKU turns premium
 * on, reruns onSetupReady and clears busy.
 */
package unnamed;

import android.util.Log;

class PurchaseFinishedHandler implements OnPurchaseFinishedListener {

	final PremiumManager helper;

	PurchaseFinishedHandler(PremiumManager helper) {
		this.helper = helper;
	}

	@Override
	public void onPurchaseFinished(IabResult result, Purchase info) {
		Log.d(PremiumManager.logTag, "Purchase finished: " + result + ", purchase: "
				+ info);

		// if we were disposed of in the meantime, quit.
		if (helper.helper == null)
			return;

		if (result.isFailure()) {
			helper.reportError("Error purchasing: " + result);
			helper.setBusy(false);
			return;
		}
		if (!helper.acknowledgePurchase(info)) {
			helper.reportError("Error purchasing. Authenticity verification failed.");
			helper.setBusy(false);
			return;
		}

		Log.d(PremiumManager.logTag, "Purchase successful.");

		if (info.getSku().equals("premium")) {
			// bought the premium upgrade!
			Log.d(PremiumManager.logTag, "Purchase is premium upgrade. Congratulating user.");
			helper.showAlert("Thank you for upgrading to premium!");
			helper.premium = true;
			helper.onSetupReady();
			helper.setBusy(false);
		}

		// After any purchase that passed both checks, the UI listener gets the current premium
		// value.
		if (helper.uiListener != null) {
			helper.uiListener.onPremiumStatusChanged(helper.premium);
		}
	}

}
