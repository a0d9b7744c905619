/*
 * Base SettingActionListener for switch rows whose value is the Boolean from isEnabled. onClick
 * turns any value into a state and passes it to toggle. Both hooks do nothing here, so the base
 * class always reports off.
 */
package com.brimetia.mms.ui.ios.cb;

import android.content.Context;

import com.brimetia.mms.ui.ios.SettingActionListener;
import com.brimetia.mms.ui.ios.SettingInfo;

/**
 * Callback of a switch row: the value is the row's on/off state, and a change goes to toggle.
 * Subclasses store the state and act on it.
 */
public class SwitchSettingCb implements SettingActionListener
{
	public SwitchSettingCb() {
	}

	/**
	 * A toggle change brings the new state; a tap on a checkbox row brings true; anything else
	 * flips the current state.
	 */
	public void onClick(Context context, SettingInfo item, Object value) {
		// Example: a value of Boolean.FALSE calls toggle with false. A null value, with isEnabled
		// returning false, calls toggle with true.
		toggle(context, item, value instanceof Boolean ? (Boolean) value : Boolean.valueOf(!isEnabled(context, item)));
	}

	public void updateStatus(Context context, SettingInfo item, Object value) {
	}

	public Object getValue(Context context, SettingInfo item) {
		return Boolean.valueOf(isEnabled(context, item));
	}

	protected void toggle(Context context, SettingInfo item, Boolean newState) {
	}

	protected boolean isEnabled(Context context, SettingInfo item) {
		// Default is off until a subclass reads its stored state.
		return false;
	}
}
