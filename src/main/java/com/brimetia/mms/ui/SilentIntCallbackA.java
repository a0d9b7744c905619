package com.brimetia.mms.ui;

/**
 * Accepts value changes without acting on them.
 */
class SilentIntCallbackA implements IntValueListener {
	final MessagingPreferenceActivity activity;
	SilentIntCallbackA(MessagingPreferenceActivity activity){
		this.activity = activity;
	}
	@Override
	public void onValueChanged(int value) {}
}
