/*
 * Preference click handler that opens the LED colour picker through a static method, passing the
 * preference's context.
 */
package com.brimetia.mms.ui;

import android.preference.Preference;

/**
 * Shows the LED colour picker. Returning false keeps default click handling.
 */
class LedColorClickListener implements Preference.OnPreferenceClickListener {
	final MessagingPreferenceActivity activity;
	LedColorClickListener(MessagingPreferenceActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onPreferenceClick(Preference preference) {
		MessagingPreferenceActivity.showLedColorPicker(preference.getContext());
		return false;
	}

}
