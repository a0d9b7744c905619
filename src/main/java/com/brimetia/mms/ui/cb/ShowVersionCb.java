/*
 * Callback for a read-only item: getValue returns the app's version name from ResourceUtil, and
 * onClick and updateStatus do nothing.
 */
package com.brimetia.mms.ui.cb;

import android.content.Context;

import com.brimetia.mms.ui.ios.SettingActionListener;
import com.brimetia.mms.ui.ios.SettingInfo;

import unnamed.ResourceUtil;

public class ShowVersionCb implements SettingActionListener {
    @Override
    public void onClick(Context context, SettingInfo info, Object value) {
        
    }
    
    @Override
  	public Object getValue(Context context, SettingInfo info) {
  		return ResourceUtil.getVersionName(context);
      }
  	
    public void updateStatus(Context context, SettingInfo info, Object value) {
        
    }
    
}
