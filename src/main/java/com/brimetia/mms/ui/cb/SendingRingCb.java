/*
 * Backs the on/off switches of the settings screens with the default shared preferences. The
 * SETTINGS table maps each switch's title string resource name to a preference key and a default.
 * isEnabled reads a switch through that table, toggle writes through it and then runs any side
 * effect tied to that title, and initDefaultValue seeds keys that are still missing. A switch is
 * matched by comparing the SettingInfo type2 value with the resource id looked up from its title
 * name. Static helpers let other code read single keys directly.
 */
package com.brimetia.mms.ui.cb;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.brimetia.mms.ui.ConversationList;
import com.brimetia.mms.ui.MessagingPreferenceActivity;
import com.brimetia.mms.ui.ios.SettingInfo;
import com.brimetia.mms.ui.ios.cb.SwitchSettingCb;
import com.brimetia.mms.ui.iosactivity.IosCommonSettingActivity;

import unnamed.AppHelper;
import unnamed.DownloadManager;
import unnamed.ResourceUtil;

/**
 * StatusbarCb extends this class and adds its own steps after calling toggle here. A new switch
 * needs a row in SETTINGS. Its default must be the literal text "true" to count as on, because any
 * other text is read as false.
 */
public class SendingRingCb extends SwitchSettingCb {

    // Each entry: title resource name, preference key, default value.
    static final String[][] SETTINGS = new String[][] {
        new String[] { "pref_title_show_statusbar", "pref_key_show_statusbar", "false" },
        new String[] { "pref_title_send_message_ring", "pref_key_send_message_ring", "true" },
        new String[] { "pref_title_send_message_vibrate", "pref_key_send_message_vibrate", "false" },
        new String[] { "pref_title_sending_progress", "pref_key_sending_status", "false" },

        new String[] { "pref_title_signature_sms_enable", "pref_key_signature_sms_enable", "false" },
        new String[] { "pref_title_signature_mms_enable", "pref_key_signature_mms_enable", "false" },
        new String[] { "pref_ios6_send_button_summary", "pref_key_send_button_style", "true" },
        new String[] { "pref_title_show_contact_photo", "pref_key_show_contact_photo", "false" },

        new String[] { "pref_title_message_unreadcount", "pref_key_show_unread_count", "false" },
        new String[] { "pref_title_block_other_smsapp", "pref_key_block_other_smsapp", "false" },
        new String[] { "pref_title_block_other_smsapp_mms", "pref_key_block_other_smsapp_mms", "false" },
        new String[] { "pref_title_led_blink", "pref_key_enable_led_blink", "true" },

        new String[] { "pref_title_auto_pop_message", "pref_key_auto_pop_message", "true" },
        new String[] { "pref_title_auto_pop_markread_message", "pref_key_auto_pop_message_markread", "true" },
        new String[] { "pref_title_auto_pop_showcontent_message", "pref_key_auto_pop_message_showcontent", "true" },
        new String[] { "pref_title_popup_when_locked", "pref_key_popup_when_locked", "true" },

            new String[] { "pref_title_quickreply_switch", "pref_key_quickreply_switch", "false" },
            new String[] { "pref_auto_unlock_title", "pref_auto_screen_unlock_key", "true" },
            new String[] { "pref_auto_screen_on_title", "pref_auto_screen_on_key", "true" },

        new String[] { "pref_title_notification_enabled", "pref_key_enable_notifications", "true" },
        new String[] { "pref_title_auto_showcontent_in_notify", "pref_key_auto_showcontent_in_notify", "true" },
        new String[] { "pref_title_notification_iphonering_enable", "pref_key_notifications_iphonering_enable", "true" },
        new String[] { "pref_title_mms_notification_vibrate_another", "pref_key_mms_notification_vibrate_custom", "false" },
        new String[] { "pref_title_mms_notification_vibrate_call", "pref_key_mms_notification_vibrate_call", "true" },

        new String[] { "pref_title_mmsc_enable", "pref_key_mmsc_enable", "false" },
        new String[] { "pref_title_mms_delivery_reports", "pref_key_mms_delivery_reports", "false" },
        new String[] { "pref_title_mms_read_reports", "pref_key_mms_read_reports", "false" },
        new String[] { "pref_title_mms_auto_retrieval", "pref_key_mms_auto_retrieval", "false" },
        new String[] { "pref_title_sms_delivery_reports", "pref_key_sms_delivery_reports", "false" },
        new String[] { "pref_title_sms_split_160", "pref_key_sms_split_160", "false" },
        new String[] { "pref_title_sms_split_counter", "pref_key_sms_split_counter", "false" },
        new String[] { "pref_title_mms_send_on_enter", "pref_key_mms_send_on_enter", "true" },
        new String[] { "pref_title_show_counter_always", "pref_key_show_counter_always", "true" },
        new String[] { "pref_title_mms_email_addr_completion", "pref_key_mms_email_addr_completion", "false" },
        new String[] { "pref_title_templates_show_gesture", "pref_key_templates_show_gesture", "false" },
        new String[] { "pref_title_show_timestamp", "pref_key_show_timestamp_always", "false" },
        new String[] { "pref_title_mms_full_timestamp", "pref_key_mms_full_timestamp", "false" },
        new String[] { "pref_title_mms_use_sent_timestamp", "pref_key_mms_use_sent_timestamp", "false" },
        new String[] { "pref_title_mms_use_sent_timestamp_gmt_correction", "pref_key_mms_use_sent_timestamp_gmt_correction", "false" },
        new String[] { "pref_title_show_messagecount", "pref_key_show_message_number", "false" },

        new String[] { "pref_title_message_reminder_enable", "pref_key_message_enable_reminder", "false" },
        new String[] { "pref_title_message_reminder_screenon", "pref_key_message_enable_reminder_screenon", "false" },

        new String[] { "pref_title_bubble_custom_enable", "pref_key_message_bubble_custom_enable", "false" },
        new String[] { "pref_title_emoji_mms_message", "pref_key_message_emoji_mms_enable", "false" },
        new String[] { "pref_title_emoji_ios7_support", "pref_key_message_emoji_ios7_support", "false" },
        new String[] { "pref_title_group_mms_setting", "pref_key_message_group_message", "false" },

        new String[] { "pref_title_popup_time", "pref_key_message_popup_time", "true" },

        new String[] { "pref_title_bubble_enable_bkimage", "pref_key_conv_bkimage_enable", "false" },
        new String[] { "pref_title_theme_ios7_enable", "pref_key_conv_theme_ios7_enable", "true" },
        new String[] { "pref_title_conv_setting_keyboard_close", "pref_key_conv_keyboard_autoclose", "false" },
        new String[] { "pref_title_conv_setting_keyboard_popup", "pref_key_conv_keyboard_autopopup", "false" },
        new String[] { "pref_title_contact_round_enable", "pref_key_conv_contact_circlestyle", "false" },

        new String[] { "pref_title_conv_bubble_color_enable", "pref_key_conv_bubble_color_enable", "false" },
        new String[] { "pref_title_conv_bubble_text_color_enable", "pref_key_conv_bubble_text_color_enable", "false" },
    };
    
    /**
     * Uses the same default of true as this key's SETTINGS row, so an install that has not been
     * seeded reports the theme as on.
     */
    public static boolean isIos7Theme(Context context) {
    	return getBooleanKey(context, "pref_key_conv_theme_ios7_enable", true);
    }
    
    /**
     * bdefault is returned both when the key is absent and when no preferences object comes back.
     * A key stored as another type makes getBoolean throw instead of falling back.
     */
    public static boolean getBooleanKey(Context context, String keystring, boolean bdefault) {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    	if (prefs != null) {
    		return prefs.getBoolean(keystring, bdefault);
    	}
    	
    	return bdefault;
    }
    
    /**
     * Works like getBooleanKey but for int values.
     */
    public static int getIntKey(Context context, String keystring, int valuedefault) {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    	if (prefs != null) {
    		return prefs.getInt(keystring, valuedefault);
    	}
    	
    	return valuedefault;
    }
    
    private static String getStringKey(Context context, String keystring, String valuedefault) {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    	if (prefs != null) {
    		return prefs.getString(keystring, valuedefault);
    	}
    	
    	return valuedefault;
    }
    
    /**
     * Checks that the prerequisite switch stored under keystring is on, and treats a missing key
     * as off. When it is off and mustopen (the prerequisite's title) is not empty, a toast names
     * that title. An empty mustopen keeps the check silent. toggle uses the result to decide
     * whether to go on.
     */
    protected boolean getDependence(Context context, String keystring, String mustopen) {
    	boolean bmustopen = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(keystring, false);
    	if (!bmustopen) {
        	if (mustopen.length() > 0) {
        		Toast tst = Toast.makeText(context, "Depend on \"" + mustopen.toString() + "\"", 1000);
        		tst.show();
        	}
    	}

    	return bmustopen;
    }
    
    /**
     * Reads the LED blink key directly and falls back to false when nothing is stored.
     */
    public static boolean getBlinkLed(Context context) {
    	return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_key_enable_led_blink", false);
    }
    
    /**
     * A key is written only when it is absent, so user choices survive. For example, a fresh
     * install gets pref_key_send_message_ring = true and pref_key_show_statusbar = false. All
     * writes share one editor and one commit.
     */
    public static void initDefaultValue(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        
        for (int n = 0; n < SETTINGS.length; ++n) {
        	if (!prefs.contains(SETTINGS[n][1])) {
        		if (SETTINGS[n][2].equalsIgnoreCase("true")) {
        			editor.putBoolean(SETTINGS[n][1], true);
        		} else {
        			editor.putBoolean(SETTINGS[n][1], false);
        		}
        	}
        }

        // The choice-list and button callbacks seed their own defaults here, before this editor's
        // batch is committed.
        ShowChoiceListCb.initDefaultValue(context);
        ClickButtonCb.initDefaultValue(context);

    	editor.commit();
    }
    
    
    /**
     * Works in this order: stop if ResourceUtil.isInstalled is false, report the title, apply the
     * group MMS rules, store newStatus under the matching SETTINGS key, then run the one side
     * effect tied to that title. Storing comes before the side effects, so anything they read from
     * preferences already holds the new value.
     */
    @Override
    protected void toggle(final Context context, SettingInfo info, final Boolean newStatus) {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        
        boolean binstalled = ResourceUtil.isInstalled(context);
        // Nothing is written on this path, so the change is dropped.
        if (!binstalled) {
            // Refresh the settings screen so the switch shows its stored state again
            new Handler().postDelayed(new Runnable() {
                public void run() {
                	((IosCommonSettingActivity)context).refreshItems();
                }
            }, 400);
            return;
        }
        
        if (info != null) {
        	AppHelper.reportStatus(context, info.getTitle());
        }
        
        // Turning group MMS on shows a warning when the network country is not "us", but that
        // warning does not stop the toggle. The switch also needs the MMS blocking switch to be
        // on.
        if (newStatus == true && (info.getType2() == ResourceUtil.getIdentifier(context, "string", "pref_title_group_mms_setting"))) {
        	String networkCountry = ResourceUtil.getNetworkCountry(context);
        	if (!networkCountry.equalsIgnoreCase("us")) {
        		Toast tst = Toast.makeText(context, "network carrier not in us state, can not support group message!", 2000);
        		tst.show();
        	}
        	
			// When the prerequisite is off, getDependence shows its toast. On the settings
			// activity the method then returns before storing and refreshes 500 ms later, so the
			// switch shows off again. With any other context it falls through and the value is
			// still stored.
			if (!getDependence(context, "pref_key_block_other_smsapp_mms", ResourceUtil.getResourceString(context, "string", "pref_title_block_other_smsapp_mms"))) {
                if (context instanceof IosCommonSettingActivity) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            ((IosCommonSettingActivity)context).refreshItems();
                        }
                    }, 500);
                    return;
                }
			} else {
        		// DownloadManager is enabled only on this path, where the prerequisite is on.
        		DownloadManager.getInstance().setEnabled(context, true);
			}
        } else if (newStatus == false && (info.getType2() == ResourceUtil.getIdentifier(context, "string", "pref_title_group_mms_setting"))) {
        	// Turning group MMS off disables DownloadManager without a prerequisite check.
        	DownloadManager.getInstance().setEnabled(context, false);
        }

        
        // Stores newStatus under the key of the row whose title id equals type2. For example, the
        // pref_title_led_blink switch writes pref_key_enable_led_blink. Only the first match is
        // written, and a title with no row is not stored.
        for (int n = 0; n < SETTINGS.length; ++n) {
        	if (info.getType2() == ResourceUtil.getIdentifier(context, "string", SETTINGS[n][0])) {
        		editor.putBoolean(SETTINGS[n][1], newStatus);
            	editor.commit();
            	break;
        	}
        }
        
        // Once the iPhone ring switch is stored, the list is redrawn at once and the method ends.
        if (info.getType2() == ResourceUtil.getIdentifier(context, "string", "pref_title_notification_iphonering_enable")) {
            if (context instanceof IosCommonSettingActivity) {
                ((IosCommonSettingActivity)context).refreshItems();
            }
            return;
        }
        
        // The send sound plays on every change of this switch, whether it turns on or off.
        if (info.getType2() == ResourceUtil.getIdentifier(context, "string", "pref_title_send_message_ring")) {
        	MessagingPreferenceActivity.playSendSound(context);
        	return;
        }
        
        if (info.getType2() == ResourceUtil.getIdentifier(context, "string", "pref_title_bubble_custom_enable")) {
        	MessagingPreferenceActivity.applyBubbleCustomization(context);
        	return;
        }
        
        // On stores "Flat 7" and off stores "Default" in pref_key_bubble_style_name. The style is
        // then applied and the app restarts. The switch value itself was already stored by the
        // loop above.
        if (info.getType2() == ResourceUtil.getIdentifier(context, "string", "pref_title_theme_ios7_enable")) {
        	String stylename = "Default";
        	if (newStatus) {
        		stylename = "Flat 7";
        	}
        	
            editor.putString("pref_key_bubble_style_name", stylename);
            editor.commit();

            MessagingPreferenceActivity.applyBubbleStyle(context, stylename);

        	auto_restart(context);
        	return;
        }
    }
    
    // Schedules a relaunch of the conversation list, then kills the process.
    private void auto_restart(Context context) {
        // The alarm reopens the conversation list as a new task 100 ms after the current
        // wall-clock time. The process is killed right after, so the relaunch comes only from the
        // alarm.
        Intent mStartActivity = new Intent(context, ConversationList.class);

        mStartActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        int mPendingIntentId = 0;
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent from an earlier
        // restart and updates its extras.
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, mPendingIntentId, mStartActivity,      PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);      
        
        // Nothing after this point runs, which is why the alarm has to be set first.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }    
    
	/**
	 * The row's default ("true" gives true, any other text gives false) is used only when the key
	 * is unset, so a stored value wins. For example, pref_title_led_blink with nothing stored
	 * shows on. A title with no row, or no preferences object, shows off.
	 */
	@Override
	protected boolean isEnabled(Context context, SettingInfo info) {
        boolean isok = false;
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    	if (prefs != null) {
    		for (int n = 0; n < SETTINGS.length; ++n) {
    			if (info.getType2() == ResourceUtil.getIdentifier(context, "string", SETTINGS[n][0])) {
    				if (SETTINGS[n][2].equalsIgnoreCase("true")) {
    					isok = true;
    				}
    				
    				isok = prefs.getBoolean(SETTINGS[n][1], isok);
    				break;
    			}
    		}
    	}
    	
		return isok;
	}	
}
