/*
 * Keeps the Intent-launching tap behaviour but takes the row's value from a StatusGetter given at
 * construction.
 */
package com.brimetia.mms.ui.ios.cb;

import android.content.Context;
import android.content.Intent;

import com.brimetia.mms.ui.ios.SettingInfo;

public class StatusActivitySettingCb extends SimpleActivitySettingCb
{
	protected StatusGetter mStatusCb = null;
	
	public StatusActivitySettingCb(Intent intent, StatusGetter getter) {
		super(intent);
		mStatusCb = getter;
	}

	@Override
	public Object getValue(Context context, SettingInfo item) {		
		// With no getter, the value is an empty string.
		return (mStatusCb != null) ? mStatusCb.getStatus(context, item) : "";
	}	

	public interface StatusGetter
	{
		public String getStatus(Context context, SettingInfo item);	
	}
}
