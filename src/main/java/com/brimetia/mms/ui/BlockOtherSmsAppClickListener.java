/*
 * Settings click handler that writes values to the default shared preferences.
 */
package com.brimetia.mms.ui;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;

/**
 * Records the click; while blocking is on, the hours interval is forced to "0". Returning false keeps default click handling.
 */
class BlockOtherSmsAppClickListener implements Preference.OnPreferenceClickListener {
	final MessagingPreferenceActivity activity;
	BlockOtherSmsAppClickListener(MessagingPreferenceActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onPreferenceClick(Preference preference) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(preference.getContext());
		SharedPreferences.Editor editor = prefs.edit();
		// Set on every click, whatever state the block switch is in.
		editor.putBoolean("pref_key_block_other_smsapp_click", true);
		// Reads the stored block flag, which defaults to false; when it is on, the interval string
		// is set to "0".
		if (prefs.getBoolean("pref_key_block_other_smsapp", false)) {
			editor.putString("pref_key_timestamp_hours_interval", "0");
		}
		// commit writes both values synchronously before the click returns.
		editor.commit();
		return false;
	}

}
