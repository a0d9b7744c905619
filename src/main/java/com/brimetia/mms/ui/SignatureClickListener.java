/*
 * Preference click handler that calls the static showSignatureDialog of
 * MessagingPreferenceActivity with the preference's context.
 */
package com.brimetia.mms.ui;

import android.preference.Preference;

/**
 * Shows the signature dialog; returning false keeps default click handling.
 */
class SignatureClickListener implements Preference.OnPreferenceClickListener {
	final MessagingPreferenceActivity activity;
	SignatureClickListener(MessagingPreferenceActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onPreferenceClick(Preference preference) {
		MessagingPreferenceActivity.showSignatureDialog(preference.getContext());
		return false;
	}

}
