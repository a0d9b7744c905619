/*
 * Refills only the activity's MMSC text preference with the value resolveMmscSetting returns for
 * the MMSC key. It returns false so default click handling still runs.
 */
package com.brimetia.mms.ui;

import android.preference.EditTextPreference;
import android.preference.Preference;

class LoadMmscClickListener  implements Preference.OnPreferenceClickListener {
	final MessagingPreferenceActivity activity;
	LoadMmscClickListener(MessagingPreferenceActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onPreferenceClick(Preference preference) {
		String mmsc = MessagingPreferenceActivity.resolveMmscSetting(preference.getContext(), "pref_key_mms_mmsc");
    	((EditTextPreference) activity.mmscPref).setText(mmsc);
		return false;
	}

}
