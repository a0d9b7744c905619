/*
 * IntValueListener whose onValueChanged is empty, so a changed value leaves preferences and screen
 * unchanged.
 */
package com.brimetia.mms.ui;

/**
 * Accepts value changes without acting on them.
 */
class SendValueListener implements IntValueListener {
	final MessagingPreferenceActivity activity;
	SendValueListener(MessagingPreferenceActivity activity){
		this.activity = activity;
	}
	@Override
	public void onValueChanged(int value) {}
}
