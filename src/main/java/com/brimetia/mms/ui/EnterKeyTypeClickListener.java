/*
 * Preference click handler that opens the enter-key dialog through a static method of
 * MessagingPreferenceActivity.
 */
package com.brimetia.mms.ui;

import android.preference.Preference;

/**
 * Shows the enter-key dialog. Returning false keeps default click handling.
 */
class EnterKeyTypeClickListener implements Preference.OnPreferenceClickListener {
	final MessagingPreferenceActivity activity;
	EnterKeyTypeClickListener(MessagingPreferenceActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onPreferenceClick(Preference preference) {
		// The dialog is opened with the tapped preference's context on every click.
		MessagingPreferenceActivity.showEnterKeyDialog(preference.getContext());
		return false;
	}

}
