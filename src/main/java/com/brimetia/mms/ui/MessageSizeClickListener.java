/*
 * Preference click handler that opens the message size dialog through the static
 * showMessageSizeDialog, passing the clicked preference's context.
 */
package com.brimetia.mms.ui;

import android.preference.Preference;

/**
 * Shows the message size dialog; returning false keeps default click handling.
 */
class MessageSizeClickListener implements Preference.OnPreferenceClickListener {
	final MessagingPreferenceActivity activity;
	MessageSizeClickListener(MessagingPreferenceActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onPreferenceClick(Preference preference) {
		MessagingPreferenceActivity.showMessageSizeDialog(preference.getContext());
		return false;
	}

}
