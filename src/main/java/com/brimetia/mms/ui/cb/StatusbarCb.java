/*
 * Handles the status bar switch. toggle first runs the parent's storing logic, then starts or
 * stops StatusbarService 300 ms later, but only when the context is the settings activity.
 * checkStartStatusbarService starts the service at other times, and only if the stored switch is
 * on.
 */
package com.brimetia.mms.ui.cb;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.brimetia.mms.ui.ios.StatusBarController;
import com.brimetia.mms.ui.ios.StatusbarService;
import com.brimetia.mms.ui.ios.SettingInfo;
import com.brimetia.mms.ui.iosactivity.IosCommonSettingActivity;

public class StatusbarCb extends SendingRingCb {
		/**
		 * A missing key counts as off, so the service does not start until the switch has been
		 * stored as on.
		 */
		public static void checkStartStatusbarService(Context context) {
        	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        	boolean bshow = prefs.getBoolean("pref_key_show_statusbar", false);
        	if (bshow) {
            	Intent startintent = new Intent(context, StatusbarService.class);
            	context.startService(startintent);
        	}
		}
		
		public static void startStatusbarService(Context context) {
        	Intent startintent = new Intent(context, StatusbarService.class);
        	context.startService(startintent);
		}
		
		public static void stopStatusbarService(Context context) {
        	Intent startintent = new Intent(context, StatusbarService.class);
        	context.stopService(startintent);
		}
		
		@Override
		protected void toggle(final Context context, SettingInfo info, final Boolean newStatus) {
			super.toggle(context, info, newStatus);
			
	        // The status bar height is queried only when the switch turns on.
	        if (newStatus) {
	            StatusBarController.getStatusbarHeight(context);
	        }
	        
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (context instanceof IosCommonSettingActivity && newStatus) {
                    	startStatusbarService(context);
                    } else if (context instanceof IosCommonSettingActivity && !newStatus) {
                    	stopStatusbarService(context);
                    }
                }
            }, 300);        
        }	
}
