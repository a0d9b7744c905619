/*
 * Preference click handler that opens the iPhone ringtone dialog through a static method, passing
 * the tapped preference's context.
 */
package com.brimetia.mms.ui;

import android.preference.Preference;

/**
 * Shows the iPhone ringtone dialog. Returning false keeps default click handling.
 */
class IphoneRingClickListener implements Preference.OnPreferenceClickListener {
	final MessagingPreferenceActivity activity;
	IphoneRingClickListener(MessagingPreferenceActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onPreferenceClick(Preference preference) {
		MessagingPreferenceActivity.showIphoneRingtoneDialog(preference.getContext());
		return false;
	}

}
