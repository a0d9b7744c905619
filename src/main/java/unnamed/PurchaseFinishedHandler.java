package unnamed;

import android.util.Log;

class PurchaseFinishedHandler implements OnPurchaseFinishedListener {

	final IabHelper helper;

	PurchaseFinishedHandler(IabHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onPurchaseFinished(IabResult result, Purchase info) {
		Log.d(IabHelper.TAG, "Purchase finished: " + result + ", purchase: "
				+ info);

		// if we were disposed of in the meantime, quit.
		if (helper.service == null)
			return;

		if (result.isFailure()) {
			helper.setError("Error purchasing: " + result);
			helper.setInProgress(false);
			return;
		}
		if (!helper.verifyPurchase(info)) {
			helper.setError("Error purchasing. Authenticity verification failed.");
			helper.setInProgress(false);
			return;
		}

		Log.d(IabHelper.TAG, "Purchase successful.");

		if (info.getSku().equals("premium")) {
			// bought the premium upgrade!
			Log.d(IabHelper.TAG, "Purchase is premium upgrade. Congratulating user.");
			helper.showMessage("Thank you for upgrading to premium!");
			helper.isPremium = true;
			helper.refreshState();
			helper.setInProgress(false);
		}

		if (helper.callback != null) {
			helper.callback.onResult(helper.isPremium);
		}
	}

}
