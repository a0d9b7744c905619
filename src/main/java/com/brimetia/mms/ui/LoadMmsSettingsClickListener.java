/*
 * Fills the activity's MMSC, proxy and port text preferences when the bound preference is clicked.
 * Each value comes from MessagingPreferenceActivity.resolveMmscSetting, looked up by that field's
 * own preference key through the clicked preference's context.
 */
package com.brimetia.mms.ui;

import android.preference.EditTextPreference;
import android.preference.Preference;

class LoadMmsSettingsClickListener implements Preference.OnPreferenceClickListener {
	final MessagingPreferenceActivity activity;
	LoadMmsSettingsClickListener(MessagingPreferenceActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onPreferenceClick(Preference preference) {
		String mmsc = MessagingPreferenceActivity.resolveMmscSetting(preference.getContext(), "pref_key_mms_mmsc");
    	((EditTextPreference) activity.mmscPref).setText(mmsc);
    	String proxy = MessagingPreferenceActivity.resolveMmscSetting(preference.getContext(), "pref_key_mms_mmsc_proxy");
    	((EditTextPreference) activity.mmscProxyPref).setText(proxy);
    	String port = MessagingPreferenceActivity.resolveMmscSetting(preference.getContext(), "pref_key_mms_mmsc_port");
    	((EditTextPreference) activity.mmscPortPref).setText(port);
		// Returning false leaves the click to the preference's default handling as well.
		return false;
	}

}
