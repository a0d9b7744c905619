/*
 * Runs the inherited toggle first, then applyIphoneRingtone, in that order, on every change of the
 * switch, whether on or off.
 */
package com.brimetia.mms.ui.cb;

import android.content.Context;

import com.brimetia.mms.ui.MessagingPreferenceActivity;
import com.brimetia.mms.ui.ios.SettingInfo;

public class IPhoneRingCb extends SendingRingCb {

	@Override
	protected void toggle(final Context context, SettingInfo info, Boolean newState) {
		super.toggle(context, info, newState);
		MessagingPreferenceActivity.applyIphoneRingtone(context);
	}

}
