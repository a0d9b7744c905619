package com.brimetia.mms.ui;

/**
 * Accepts value changes without acting on them.
 */
class SilentIntCallbackB implements IntValueListener {
	final MessagingPreferenceActivity activity;
	SilentIntCallbackB(MessagingPreferenceActivity activity){
		this.activity = activity;
	}
	@Override
	public void onValueChanged(int value) {}
}
