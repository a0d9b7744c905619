/*
 * Reads the custom vibrate preference after the inherited toggle has run and vibrates for 200 ms
 * when it is on, giving instant feedback; when it is off there is no vibration.
 */
package com.brimetia.mms.ui.cb;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.brimetia.mms.ui.ios.SettingInfo;

public class CustomVibrate extends SendingRingCb {

	@Override
	protected void toggle(final Context context, SettingInfo info, Boolean newState) {
		super.toggle(context, info, newState);
		SharedPreferences common = PreferenceManager.getDefaultSharedPreferences(context);
		if (common.getBoolean("pref_key_mms_notification_vibrate_custom", false)) {
			((Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
		}
	}

}
