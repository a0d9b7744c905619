/*
 * Shows the LED color row's value as "#" plus the uppercased string from getPrefIntString; a
 * string over 10 characters is cut to 9 plus "..." and gets no "#".
 */
package com.brimetia.mms.ui.cb;

import android.content.Context;

import com.brimetia.mms.ui.ios.SettingInfo;
import com.brimetia.mms.ui.iosactivity.IosCommonSettingActivity;

public class LedColorPickCb extends ClickButtonCb {

	@Override
	public Object getValue(Context context, SettingInfo item) {
		String color = IosCommonSettingActivity.getPrefIntString(context,
				"pref_led_color_key", "-16711936", true);
		if (color.length() > 10) {
			color = color.subSequence(0, 9) + "...";
		} else {
			color = ("#" + color).toUpperCase();
		}
		return color;
	}
}
