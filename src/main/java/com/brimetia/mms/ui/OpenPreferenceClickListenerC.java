package com.brimetia.mms.ui;

import android.preference.Preference;

/**
 * Shows the signature dialog; returning false keeps default click handling.
 */
class OpenPreferenceClickListenerC implements Preference.OnPreferenceClickListener {
	final MessagingPreferenceActivity activity;
	OpenPreferenceClickListenerC(MessagingPreferenceActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onPreferenceClick(Preference preference) {
		MessagingPreferenceActivity.showSignatureDialog(preference.getContext());
		return false;
	}

}
