/*
 * OK button handler for the size dialog. It asks the shared selector for the chosen index and maps
 * it through values to a byte count. It commits that count before dismissing the dialog.
 */
package com.brimetia.mms.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Saves the chosen message size in bytes.
 */
class MessageSizeOkListener implements DialogInterface.OnClickListener {
	final SelectedIndexListener selector;
	final SharedPreferences prefs;
	final int[] values;
	MessageSizeOkListener(SelectedIndexListener selector, SharedPreferences prefs, int[] values) {
		this.selector = selector;
		this.prefs = prefs;
		this.values = values;
	}
	public void onClick(DialogInterface dialog, int which) {
		// The selected index must lie within values. commit writes synchronously, so the size is
		// stored before the dialog closes.
		prefs.edit().putInt("pref_key_mms_message_size_new", values[selector.getSelectedIndex()]).commit();
		dialog.dismiss();
	}
}
