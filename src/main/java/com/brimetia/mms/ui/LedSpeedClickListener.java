/*
 * Preference click handler that opens the LED speed dialog through a static method, passing the
 * preference's context.
 */
package com.brimetia.mms.ui;

import android.preference.Preference;

/**
 * Shows the LED speed dialog. Returning false keeps default click handling.
 */
class LedSpeedClickListener implements Preference.OnPreferenceClickListener {
	final MessagingPreferenceActivity activity;
	LedSpeedClickListener(MessagingPreferenceActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onPreferenceClick(Preference preference) {
		MessagingPreferenceActivity.showLedSpeedDialog(preference.getContext());
		return false;
	}

}
