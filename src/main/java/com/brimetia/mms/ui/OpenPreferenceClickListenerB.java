package com.brimetia.mms.ui;

import android.preference.Preference;

/**
 * Applies the ringtone via the activity; returning false keeps default click handling.
 */
class OpenPreferenceClickListenerB implements Preference.OnPreferenceClickListener {
	final MessagingPreferenceActivity activity;
	OpenPreferenceClickListenerB(MessagingPreferenceActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onPreferenceClick(Preference preference) {
		MessagingPreferenceActivity.applyIphoneRingtone(preference.getContext());
		return false;
	}

}
