/*
 * Dialog item handler. It keeps the tapped position in the static selectedNotifyIcon and commits
 * column 1 of that notifyIconTable row under pref_key_notify_icon. which must index a row of
 * notifyIconTable.
 */
package com.brimetia.mms.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Saves the drawable name of the tapped notification icon.
 */
class NotifyIconSelectListener implements DialogInterface.OnClickListener {
	final SharedPreferences prefs;
	NotifyIconSelectListener(SharedPreferences prefs) {
		this.prefs = prefs;
	}
	public void onClick(DialogInterface dialog, int which) {
		MessagingPreferenceActivity.selectedNotifyIcon = which;
		prefs.edit().putString("pref_key_notify_icon", MessagingPreferenceActivity.notifyIconTable[which][1]).commit();
	}
}
