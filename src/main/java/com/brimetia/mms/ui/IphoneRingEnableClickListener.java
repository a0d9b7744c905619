/*
 * Preference click handler that calls the static applyIphoneRingtone with the tapped preference's
 * context.
 */
package com.brimetia.mms.ui;

import android.preference.Preference;

/**
 * Applies the ringtone via the activity; returning false keeps default click handling.
 */
class IphoneRingEnableClickListener implements Preference.OnPreferenceClickListener {
	final MessagingPreferenceActivity activity;
	IphoneRingEnableClickListener(MessagingPreferenceActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onPreferenceClick(Preference preference) {
		MessagingPreferenceActivity.applyIphoneRingtone(preference.getContext());
		return false;
	}

}
