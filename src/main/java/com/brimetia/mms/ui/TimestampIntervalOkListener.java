/*
 * OK handler that stores the value at the selector's index; which is not used, since it names the
 * button that was pressed.
 */
package com.brimetia.mms.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Saves the chosen timestamp interval (minutes, as a string).
 */
class TimestampIntervalOkListener implements DialogInterface.OnClickListener {
	final SelectedIndexListener selector;
	final SharedPreferences prefs;
	final String[] values;
	TimestampIntervalOkListener(SelectedIndexListener selector, SharedPreferences prefs, String[] values) {
		this.selector = selector;
		this.prefs = prefs;
		this.values = values;
	}
	public void onClick(DialogInterface dialog, int which) {
		// The index must lie within values, or this throws before the commit.
		prefs.edit().putString("pref_key_timestamp_interval", values[selector.getSelectedIndex()]).commit();
		dialog.dismiss();
	}
}
