/*
 * Passes onClick, updateStatus and getValue straight to ShowChoiceListCb unchanged, so a row given
 * this handler behaves exactly like one given ShowChoiceListCb.
 */
package com.brimetia.mms.ui.cb;

import android.content.Context;

import com.brimetia.mms.ui.ios.SettingInfo;

public class ListChoiceEntryCb extends ShowChoiceListCb {
	@Override
	public void onClick(Context context, SettingInfo item, Object view) {
		super.onClick(context, item, view);
	}
	@Override
	public void updateStatus(Context context, SettingInfo item, Object data) {
		super.updateStatus(context, item, data);
	}
	
	@Override
	public Object getValue(Context context, SettingInfo item) {
		return super.getValue(context, item);
	}
}
