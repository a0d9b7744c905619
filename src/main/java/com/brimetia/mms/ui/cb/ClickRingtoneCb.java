/*
 * Ringtone row whose value is the chosen ringtone's name, at most 12 characters after cutting, or
 * an empty string while the iPhone ringtone switch is on; taps go to ClickButtonCb.onClick, which
 * opens the picker only while that switch is off.
 */
package com.brimetia.mms.ui.cb;

import android.content.Context;
import android.preference.PreferenceManager;

import com.brimetia.mms.ui.ios.SettingInfo;
import com.brimetia.mms.ui.iosactivity.NotificationDetailActivity;

public class ClickRingtoneCb extends ClickButtonCb {

	@Override
	public Object getValue(Context context, SettingInfo item) {
		boolean flag = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_key_notifications_iphonering_enable", false);
		String phoneringPath = flag ? "" : NotificationDetailActivity.getRingtoneName(context);
		if (phoneringPath.length() > 10) {
			phoneringPath = phoneringPath.subSequence(0, 9) + "...";
		}
		
		return phoneringPath;
	}
}
