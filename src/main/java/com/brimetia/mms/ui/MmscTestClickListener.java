/*
 * Preference click handler that hands the test to the static testMmscConnection, passing the
 * clicked preference's context.
 */
package com.brimetia.mms.ui;

import android.preference.Preference;

/**
 * Starts the MMSC connection test. Returning false keeps default click handling.
 */
class MmscTestClickListener implements Preference.OnPreferenceClickListener {
	final MessagingPreferenceActivity activity;
	MmscTestClickListener(MessagingPreferenceActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onPreferenceClick(Preference preference) {
		MessagingPreferenceActivity.testMmscConnection(preference.getContext());
		return false;
	}

}
