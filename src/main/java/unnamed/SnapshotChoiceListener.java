/*
 * Carries out the choice made in the snapshot dialog, reading the selected index from the
 * ChoiceClickListener. Index 0 saves a PNG to the snapshot folder, 1 saves to a temp file and
 * opens a compose screen, and 2 captures and shares; the dialog is dismissed afterwards in every
 * case.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.brimetia.mms.ui.ComposeMessageActivity;
import com.brimetia.mms.ui.SnapshotFile;

class SnapshotChoiceListener implements DialogInterface.OnClickListener {

	final ResourceUtil helper;
	final ChoiceClickListener choiceListener;
	final Activity activity;

	SnapshotChoiceListener(ResourceUtil helper, ChoiceClickListener choiceListener, Activity activity) {
		this.helper = helper;
		this.choiceListener = choiceListener;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		// This is the positive-button handler, so the selection comes from the separate item
		// listener and not from whichButton.
		int item = choiceListener.getChoice();
		if (item == 0) {

			String folder = ResourceUtil.getSnapshotDirectory();
			// With no snapshot folder nothing is saved, but the dialog is still dismissed.
			if (folder != null) {

				String fileName = folder + ResourceUtil.newSnapshotName() + ".png";

				ResourceUtil.saveSnapshot(activity, fileName);

				Toast.makeText(activity, "Snapshot:" + fileName, 2000).show();

				Uri uri = Uri.parse("file://" + fileName);
				// Asks the media scanner to index the new file so gallery apps can list it.
				activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
			}
		} else if (item == 1) {
			String filePath = SnapshotFile.getTempFilePath(activity);
			ResourceUtil.saveSnapshot(activity, filePath);
			// Closes the current compose screen before opening a new one.
			if (activity instanceof ComposeMessageActivity) {
				activity.finish();
			}

			activity.startActivity(ComposeMessageActivity.createIntent(activity, -2L));
		} else if (item == 2) {
			ResourceUtil.captureSnapshot(activity);
			ResourceUtil.shareSnapshot(activity);
		}
		// Any other index does nothing but close the dialog.
		dialog.dismiss();
	}

}
