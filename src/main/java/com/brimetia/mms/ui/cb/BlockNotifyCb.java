/*
 * After the inherited toggle runs, marks the block option as clicked and, when blocking other SMS
 * apps is on, sets the timestamp interval to "0"; both writes go out in one commit.
 */
package com.brimetia.mms.ui.cb;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.brimetia.mms.ui.ios.SettingInfo;

public class BlockNotifyCb extends SendingRingCb {
	@Override
	protected void toggle(Context context, SettingInfo info, Boolean newState) {
		super.toggle(context, info, newState);
		SharedPreferences common = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = common.edit();
		editor.putBoolean("pref_key_block_other_smsapp_click", true);
		if (common.getBoolean("pref_key_block_other_smsapp", false)) {
			editor.putString("pref_key_timestamp_hours_interval", "0");
		}
		editor.commit();
	}

}
