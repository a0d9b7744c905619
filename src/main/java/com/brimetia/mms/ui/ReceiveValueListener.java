/*
 * Holds its activity only as a field. onValueChanged has an empty body, so any value, repeats
 * included, has no effect.
 */
package com.brimetia.mms.ui;

/**
 * Accepts value changes without acting on them.
 */
class ReceiveValueListener implements IntValueListener {
	final MessagingPreferenceActivity activity;
	ReceiveValueListener(MessagingPreferenceActivity activity){
		this.activity = activity;
	}
	@Override
	public void onValueChanged(int value) {}
}
