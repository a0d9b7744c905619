/*
 * Switch handler for a setting that can always be turned off but can be turned on only while the
 * popup-when-locked preference is on; a refused turn-on in the common settings screen redraws the
 * list after 300 ms.
 */
package com.brimetia.mms.ui.cb;

import android.content.Context;
import android.os.Handler;

import com.brimetia.mms.ui.ios.SettingInfo;
import com.brimetia.mms.ui.iosactivity.IosCommonSettingActivity;

import unnamed.ResourceUtil;

public class AutoUnlockCb extends SendingRingCb {

	@Override
	protected void toggle(final Context context, SettingInfo info, Boolean newState) {
		// Turning off skips the dependency; when turning on with the dependency off, getDependence
		// has already toasted its title and the inherited toggle is not run.
		if (getDependence(context, "pref_key_popup_when_locked", ResourceUtil.getResString(context, "string", "pref_title_popup_when_locked"))
					|| !newState) {
			super.toggle(context, info, newState);
			return;
		}
		if (context instanceof IosCommonSettingActivity) {
			/*
			 * recover state after a small period
			 */
			new Handler().postDelayed(new Runnable(){

				@Override
				public void run() {
					if (context instanceof IosCommonSettingActivity)
						((IosCommonSettingActivity)context).refreshItems();
					
				}}, 300);
		}
	}

}
