/*
 * A settings-row callback that ignores taps and status updates and shows the item's own subtitle
 * as its value.
 */
package com.brimetia.mms.ui.ios.cb;

import android.content.Context;

import com.brimetia.mms.ui.ios.SettingActionListener;
import com.brimetia.mms.ui.ios.SettingInfo;

public class SimpleSettingCb implements SettingActionListener
{
	public void onClick(Context context, SettingInfo item, Object value) {		
	}
	public void updateStatus(Context context, SettingInfo item, Object value)
	{
	}
	public Object getValue(Context context, SettingInfo item) {
		return item.getSubtitle();
	}
}
