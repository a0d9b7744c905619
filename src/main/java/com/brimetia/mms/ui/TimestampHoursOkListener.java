/*
 * OK handler of the hours dialog. The index comes from the shared SelectedIndexListener rather
 * than from which, and selects a string in activity.hoursOptions.
 */
package com.brimetia.mms.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Saves the chosen hours option as a string.
 */
class TimestampHoursOkListener implements DialogInterface.OnClickListener {
	final MessagingPreferenceActivity activity;
	final SelectedIndexListener selector;
	final SharedPreferences prefs;
	TimestampHoursOkListener(MessagingPreferenceActivity activity, SelectedIndexListener selector, SharedPreferences prefs) {
		this.activity = activity;
		this.selector = selector;
		this.prefs = prefs;
	}
	public void onClick(DialogInterface dialog, int which) {
		// The selector's index must lie within hoursOptions, or the array access throws before
		// anything is saved.
		prefs.edit().putString("pref_key_timestamp_hours_interval", activity.hoursOptions[selector.getSelectedIndex()]).commit();
		dialog.dismiss();
	}
}
