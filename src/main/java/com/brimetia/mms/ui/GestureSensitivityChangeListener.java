/*
 * Checks a preference change by parsing it as an int before accepting it.
 */
package com.brimetia.mms.ui;

import android.content.SharedPreferences;
import android.preference.Preference;

/**
 * Stores the chosen gesture sensitivity as an int under the "_value" key and shows it as the
 * summary.
 */
class GestureSensitivityChangeListener implements Preference.OnPreferenceChangeListener {
	final MessagingPreferenceActivity activity;
	final SharedPreferences prefs;
	GestureSensitivityChangeListener(MessagingPreferenceActivity activity, SharedPreferences prefs) {
		this.activity = activity;
		this.prefs = prefs;
	}
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		try {
			// Example: "7" stores 7, and commit writes it synchronously before the summary is
			// updated.
			prefs.edit().putInt("pref_key_templates_gestures_sensitivity_value", Integer.parseInt(newValue.toString())).commit();
		} catch (NumberFormatException e) {
			// Returning false makes the preference reject the change, so text like "abc" changes
			// neither the stored int nor the summary.
			return false;
		}
		preference.setSummary(newValue.toString());
		return true;
	}
}
