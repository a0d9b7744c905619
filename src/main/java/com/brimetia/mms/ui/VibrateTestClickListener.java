/*
 * Vibrates the device for 200 ms as a test when the send-message vibrate preference is on. With
 * that preference off, which is the default, the click does nothing.
 */
package com.brimetia.mms.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.preference.Preference;
import android.preference.PreferenceManager;

class VibrateTestClickListener implements Preference.OnPreferenceClickListener {
	final MessagingPreferenceActivity activity;
	VibrateTestClickListener(MessagingPreferenceActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onPreferenceClick(Preference preference) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		boolean vibrate = prefs.getBoolean("pref_key_send_message_vibrate", false);
		if (vibrate) {
			Vibrator vib = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
			vib.vibrate(200);
		}
		// Returning false lets the preference's default click handling run too.
		return false;
	}
}
