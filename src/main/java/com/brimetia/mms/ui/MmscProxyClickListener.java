/*
 * Preference click handler that writes the value resolveMmscSetting gives for
 * pref_key_mms_mmsc_proxy into the activity's mmscProxyPref, so the proxy editor opens showing
 * that value. mmscProxyPref must be an EditTextPreference for the cast.
 */
package com.brimetia.mms.ui;

import android.preference.EditTextPreference;
import android.preference.Preference;

/**
 * Fills the proxy field from resolveMmscSetting. Returning false keeps default click handling.
 */
class MmscProxyClickListener implements Preference.OnPreferenceClickListener {
	final MessagingPreferenceActivity activity;
	MmscProxyClickListener(MessagingPreferenceActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onPreferenceClick(Preference preference) {
		((EditTextPreference) activity.mmscProxyPref).setText(MessagingPreferenceActivity.resolveMmscSetting(preference.getContext(), "pref_key_mms_mmsc_proxy"));
		return false;
	}

}
