/*
 * Preference click handler that opens the hours dialog through the activity instance, unlike the
 * sibling listeners, which call static methods.
 */
package com.brimetia.mms.ui;

import android.preference.Preference;

/**
 * Shows the timestamp hours dialog. Returning false keeps default click handling.
 */
class TimestampHoursClickListener implements Preference.OnPreferenceClickListener {
	final MessagingPreferenceActivity activity;
	TimestampHoursClickListener(MessagingPreferenceActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.showTimestampHoursDialog();
		return false;
	}

}
