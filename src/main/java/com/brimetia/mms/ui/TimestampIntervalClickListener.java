/*
 * Calls the static showTimestampIntervalDialog with the preference's context each time the
 * preference is clicked.
 */
package com.brimetia.mms.ui;

import android.preference.Preference;

/**
 * Shows the timestamp interval dialog. Returning false keeps default click handling.
 */
class TimestampIntervalClickListener implements Preference.OnPreferenceClickListener {
	final MessagingPreferenceActivity activity;
	TimestampIntervalClickListener(MessagingPreferenceActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onPreferenceClick(Preference preference) {
		MessagingPreferenceActivity.showTimestampIntervalDialog(preference.getContext());
		return false;
	}

}
