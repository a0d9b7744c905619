/*
 * Preference click handler that opens the bubble style dialog through a static method of the
 * settings activity.
 */
package com.brimetia.mms.ui;

import android.preference.Preference;

/**
 * Shows the bubble style dialog. Returning false keeps default click handling.
 */
class BubbleStyleClickListener implements Preference.OnPreferenceClickListener {
	final MessagingPreferenceActivity activity;
	BubbleStyleClickListener(MessagingPreferenceActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onPreferenceClick(Preference preference) {
		// The dialog is built on the clicked preference's context.
		MessagingPreferenceActivity.showBubbleStyleDialog(preference.getContext());
		return false;
	}

}
