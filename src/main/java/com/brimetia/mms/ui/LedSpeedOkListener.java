/*
 * OK handler of the LED speed dialog. It reads the selection at the moment of the tap and stores
 * it, then either works out the blink times or opens the custom-time dialog.
 */
package com.brimetia.mms.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import unnamed.ResourceUtil;

/**
 * Saves the chosen LED speed; "Custom" (index 3) asks for the times, the others take both times
 * from pref_title_led_speed_value.
 */
class LedSpeedOkListener implements DialogInterface.OnClickListener {
	final SelectedIndexListener selector;
	final SharedPreferences prefs;
	final Context context;
	LedSpeedOkListener(SelectedIndexListener selector, SharedPreferences prefs, Context context) {
		this.selector = selector;
		this.prefs = prefs;
		this.context = context;
	}
	public void onClick(DialogInterface dialog, int which) {
		int idx = selector.getSelectedIndex();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("pref_key_led_speed_choice", idx);
		// Example: index 1 stores values[1] as both the on and the off time. Every entry must
		// parse as an int and must exist for each non-custom index, or parseInt or the array
		// access throws before anything is committed.
		if (idx != 3) {
			String[] values = context.getResources().getStringArray(ResourceUtil.getResId(context, "array", "pref_title_led_speed_value"));
			editor.putInt("pref_key_led_speedon", Integer.parseInt(values[idx]));
			editor.putInt("pref_key_led_speedoff", Integer.parseInt(values[idx]));
		}
		editor.commit();
		dialog.dismiss();
		// The custom dialog opens only after the choice is committed and this dialog is dismissed.
		if (idx == 3) {
			MessagingPreferenceActivity.showLedCustomDialog(context);
		}
	}
}
