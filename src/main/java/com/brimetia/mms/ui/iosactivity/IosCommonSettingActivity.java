/*
 * Base for the iOS-style settings screens, supplying the setting registry and two static helpers
 * that read default shared preferences as text. Each subclass shown overrides initContent to add
 * its items.
 */
package com.brimetia.mms.ui.iosactivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.brimetia.mms.ui.ios.AbsSettingActivity;
import com.brimetia.mms.ui.ios.StatusItemRegistry;

import unnamed.ResourceUtil;

public class IosCommonSettingActivity extends AbsSettingActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
		
	protected StatusItemRegistry buildSettingList() {
		// Resource ids of the ios_setting_start and ios_setting_end arrays, passed with this
		// context to getInstance.
		int start_id = ResourceUtil.getResId(this, "array", "ios_setting_start");
		int end_id = ResourceUtil.getResId(this, "array", "ios_setting_end");
		Log.e("IOS", "s = " + start_id+" e = "+ end_id);
		return StatusItemRegistry.getInstance(this, start_id, end_id);
	}

	@Override
	protected void initContent() {
		
	}
	
	/**
	 * If the stored value is not a String, getString throws and the value is read again as an int,
	 * with defValue parsed as the default, or 0 when empty. A stored 5 then gives "5"; if both
	 * reads fail the result is empty.
	 */
	public static String getPrefString(Context context,String key,String defValue) {		
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		String ret = "";
		try {
			ret = sp.getString(key, defValue);
		} catch (Exception e){
			try {
				ret = String.valueOf(sp.getInt(key, defValue.length()>0?Integer.parseInt(defValue):0));
			} catch (Exception e2){				
			}
		}
		return ret;
	}
	
	/**
	 * With htmlColorFlag the int comes out as hex without leading zeros, so 255 gives ff and
	 * -65536 gives ffff0000; otherwise it is decimal. Any failure, such as a defValue that is not
	 * a number, gives an empty string.
	 */
	public static String getPrefIntString(Context context,String key,String defValue, boolean htmlColorFlag) {	   	 
   	 SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
   	 String ret = "";
   	 try {
   		 int colorValue = sp.getInt(key, defValue.length()>0?Integer.parseInt(defValue):0);
   		 ret = htmlColorFlag?Integer.toHexString(colorValue):Integer.toString(colorValue);
   	 } catch(Exception e){   		 
   	 }
   	 return ret;
    }
	
	
}
