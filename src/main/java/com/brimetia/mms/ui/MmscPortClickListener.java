/*
 * Preference click handler that writes the value resolveMmscSetting gives for
 * pref_key_mms_mmsc_port into the activity's mmscPortPref, so the port editor opens showing that
 * value. mmscPortPref must be an EditTextPreference for the cast.
 */
package com.brimetia.mms.ui;

import android.preference.EditTextPreference;
import android.preference.Preference;

/**
 * Fills the port field from resolveMmscSetting. Returning false keeps default click handling.
 */
class MmscPortClickListener implements Preference.OnPreferenceClickListener {
	final MessagingPreferenceActivity activity;
	MmscPortClickListener(MessagingPreferenceActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onPreferenceClick(Preference preference) {
		((EditTextPreference) activity.mmscPortPref).setText(MessagingPreferenceActivity.resolveMmscSetting(preference.getContext(), "pref_key_mms_mmsc_port"));
		return false;
	}

}
