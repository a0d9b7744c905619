/*
 * Preference click handler that calls the static playSendSound with the preference's own context
 * on every click.
 */
package com.brimetia.mms.ui;

import android.preference.Preference;

/**
 * Plays the send sound when it is on. Returning false keeps default click handling.
 */
class SendRingClickListener implements Preference.OnPreferenceClickListener {
	final MessagingPreferenceActivity activity;
	SendRingClickListener(MessagingPreferenceActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onPreferenceClick(Preference preference) {
		MessagingPreferenceActivity.playSendSound(preference.getContext());
		return false;
	}

}
