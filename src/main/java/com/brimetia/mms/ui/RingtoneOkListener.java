/*
 * Handles the dialog's OK button. It reads the checked row from the list view instead of using
 * which, because for a button press which is the button's id, not a row.
 */
package com.brimetia.mms.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.ListView;

/**
 * Saves the checked ring as the iPhone ringtone and as the notification sound.
 */
class RingtoneOkListener implements DialogInterface.OnClickListener {
	final SharedPreferences prefs;
	final String[] paths;
	RingtoneOkListener(SharedPreferences prefs, String[] paths) {
		this.prefs = prefs;
		this.paths = paths;
	}
	public void onClick(DialogInterface dialog, int which) {
		int pos = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
		// With nothing checked, nothing is written, but the dialog still closes.
		if (pos != ListView.INVALID_POSITION) {
			// Both keys get the same path in a single synchronous commit.
			prefs.edit().putString("pref_key_iphone_ringtone", paths[pos]).putString("pref_key_ringtone", paths[pos]).commit();
		}
		dialog.dismiss();
	}
}
