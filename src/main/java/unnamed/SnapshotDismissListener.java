/*
 * Tells ResourceUtil, on behalf of the activity that showed it, whenever the snapshot dialog
 * closes, whether by a choice or by cancelling.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

class SnapshotDismissListener implements DialogInterface.OnDismissListener {
	final ResourceUtil helper;
	final Activity activity;

	SnapshotDismissListener(ResourceUtil helper, Activity activity) {
		this.helper = helper;
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		ResourceUtil.onSnapshotDialogDismissed(activity);
	}

}
