/*
 * Preference click handler that passes the tapped preference's context to
 * ResourceUtil.openDefaultSmsSettings.
 */
package com.brimetia.mms.ui;

import android.preference.Preference;
import unnamed.ResourceUtil;

/**
 * Opens the system screen that picks the default SMS app. Returning false keeps default click handling.
 */
class DefaultSmsManageClickListener implements Preference.OnPreferenceClickListener {
	final MessagingPreferenceActivity activity;
	DefaultSmsManageClickListener(MessagingPreferenceActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Each tap opens the screen again; nothing here checks which app is currently the default.
		ResourceUtil.openDefaultSmsSettings(preference.getContext());
		return false;
	}

}
