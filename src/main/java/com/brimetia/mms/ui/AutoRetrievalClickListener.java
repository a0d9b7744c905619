/*
 * Preference click handler that passes the clicked preference's context to a static helper of the
 * settings activity.
 */
package com.brimetia.mms.ui;

import android.preference.Preference;

/**
 * Shows the auto-retrieval notice when it is on. Returning false keeps default click handling.
 */
class AutoRetrievalClickListener implements Preference.OnPreferenceClickListener {
	final MessagingPreferenceActivity activity;
	AutoRetrievalClickListener(MessagingPreferenceActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onPreferenceClick(Preference preference) {
		MessagingPreferenceActivity.showAutoRetrievalAlert(preference.getContext());
		return false;
	}

}
