/*
 * Preference click handler that opens the icon dialog through the static showNotifyIconDialog,
 * passing the clicked preference's context.
 */
package com.brimetia.mms.ui;

import android.preference.Preference;

/**
 * Shows the notification icon dialog. Returning false keeps default click handling.
 */
class NotifyIconClickListener implements Preference.OnPreferenceClickListener {
	final MessagingPreferenceActivity activity;
	NotifyIconClickListener(MessagingPreferenceActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onPreferenceClick(Preference preference) {
		MessagingPreferenceActivity.showNotifyIconDialog(preference.getContext());
		return false;
	}

}
