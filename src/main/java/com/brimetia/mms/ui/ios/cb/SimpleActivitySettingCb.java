/*
 * A settings-row callback that starts a fixed Intent when its row is tapped and always reports an
 * empty string as the row's value.
 */
package com.brimetia.mms.ui.ios.cb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.brimetia.mms.ui.ios.SettingActionListener;
import com.brimetia.mms.ui.ios.SettingInfo;

import unnamed.ResourceUtil;

public class SimpleActivitySettingCb implements SettingActionListener
{
	/**
	 * May be null, in which case a tap only logs.
	 */
	protected Intent mIntent = null;

	public SimpleActivitySettingCb(Intent intent) {
		this.mIntent = intent;
	}
	
    /**
     * Uses the slide_down animation for both the entering and the leaving screen; only an Activity
     * can override its transition, so any other context is left unchanged.
     */
    private void transitionAnim(Context context) {
        int animId = ResourceUtil.getResId(context, "anim", "slide_down");
        if (context instanceof Activity)
        {
			((Activity) context).overridePendingTransition(animId, animId);
        }
    }
	    
	public void onClick(Context context, SettingInfo item, Object extra) {
		Log.d("SimpleActivitySettingCb", "onClick");
		if (mIntent != null)
		{
			// Failures such as no activity matching the Intent are printed rather than thrown.
			try {
				context.startActivity(mIntent);
			} catch (Exception e) {			
				e.printStackTrace();
			}
		}
	}
		
	public void updateStatus(Context context, SettingInfo item, Object extra)
	{
		
	}

	public Object getValue(Context context, SettingInfo item) {
		String key = item.getKey();
		return "";
	}
		
}
