/*
 * Backs a group of settings rows that open a list picker, and supplies the short text each row
 * shows for its current value. Two tables hold one row per setting: the title resource name, the
 * preference key and the default. Keys in SETTINGS_INT are stored with putInt and every other key
 * with putString, and getValue and saveValue choose between them by looking the key up in that
 * table. initDefaultValue writes any missing keys from both tables. onClick and the instance
 * getValue both find the row by comparing the clicked row's type2 with the id that
 * ResourceUtil.getResId returns for each title name; onClick fills extras for ListChoiceActivity
 * and starts it, and getValue builds a shortened label and sometimes sets an icon.
 */
package com.brimetia.mms.ui.cb;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.brimetia.mms.BubbleStyles;
import com.brimetia.mms.ui.MessagingPreferenceActivity;
import com.brimetia.mms.ui.PictureSelectActivity;
import com.brimetia.mms.ui.ios.SettingInfo;
import com.brimetia.mms.ui.ios.SettingActionListener;
import com.brimetia.mms.ui.iosactivity.IosCommonSettingActivity;
import com.brimetia.mms.ui.iosactivity.ListChoiceActivity;

import java.util.Calendar;

import unnamed.AppHelper;
import unnamed.ResourceUtil;

public class ShowChoiceListCb implements SettingActionListener {
	/**
	 * Each row is {title resource name, preference key, default}, stored as a string. The title
	 * name is what onClick and getValue match against info.getType2(), and the key is what is
	 * written to the default SharedPreferences.
	 */
	public static final String[][] SETTINGS = new String[][]{
		{"pref_title_mms_user_agent", "pref_key_mms_user_agent", "Default"},
		{"pref_title_notification_vibrateWhen", "pref_key_vibrateWhen", "never"},
		{"pref_title_mms_notification_vibrate_pattern", "pref_key_mms_notification_vibrate_pattern", ""},
		{"pref_title_mms_conversation_font_size", "pref_key_mms_conversation_font_size", "17"},
		{"pref_title_mms_message_font_size", "pref_key_mms_message_font_size", "18"},
		{"pref_title_timestamp_interval", "pref_key_timestamp_interval", "30"},
		{"pref_title_notification_iphonering", "pref_key_iphone_ringtone", MessagingPreferenceActivity.defaultRingtonePath},
		{"pref_title_led_speed", "pref_key_led_speed_select", "Default"}, 
		{"pref_title_bubble_style", "pref_key_bubble_style_name", "Flat 7"},
		{"pref_title_notify_icon", "pref_key_notify_icon", "stat_notify_sms"},
		{"pref_title_enter_key_type", "pref_key_enter_key_type", "Smile"},
		{"pref_title_launguage_switch", "pref_key_language_name", "en"},
		{"pref_title_message_reminder_sound", "pref_key_message_reminder_sound", MessagingPreferenceActivity.defaultRingtonePath},
		{"pref_title_bubble_custom_send", "pref_key_message_bubble_custom_send", "2"},
		{"pref_title_bubble_custom_receive", "pref_key_message_bubble_custom_receive", "12"},
		{"pref_title_conv_bubble_recv_color", "pref_key_conv_bubble_color_recv", "#ff000000"},
		{"pref_title_conv_bubble_send_color", "pref_key_conv_bubble_color_send", "#ff000000"},
		{"pref_title_conv_bubble_recv_text_color", "pref_key_conv_bubble_text_color_recv", "#ff000000"},
		{"pref_title_conv_bubble_send_text_color", "pref_key_conv_bubble_text_color_send", "#ffffffff"}
	};
	
	public static final String DEFAULT_BUBBLE_COLOR = "#ff000000";
	public static final String DEFAULT_BUBBLE_TEXT_COLOR = "#ffffffff";
	
	/**
	 * Matches the "85" default of the contact photo row in SETTINGS_INT, which is also the Medium
	 * entry of getContactSizeValue.
	 */
	public static final int DEFAULT_CONTACT_SIZE = 85;
	/**
	 * Not final, but SETTINGS_INT turns it into the string "250" once, during class
	 * initialisation, so changing it later does not change the table. initDefaultValue also uses
	 * it as the value it compares the stored width against.
	 */
	private static int DEFAULT_BUBBLE_WIDTH = 250;
	
	/**
	 * Same layout as SETTINGS, but these keys are stored as ints, so every default here must parse
	 * with Integer.parseInt. The array is public and mutable, and initDefaultValue rewrites the
	 * bubble width default in place.
	 */
	public static final String[][] SETTINGS_INT = new String[][]{
		{"pref_title_change_dateformat", "pref_key_date_format", "0"},
		{"pref_title_message_reminder_count", "pref_key_message_reminder_number", "1"},
		{"pref_title_message_reminder_frequency", "pref_key_message_enable_frequency", "5"},
		{"pref_title_delay_send_message", "pref_key_message_delay_send", "0"},
		{"pref_title_message_size", "pref_key_mms_message_size_new", "307200"},
		{"pref_title_template_gestures_sensitivity", "pref_key_templates_gestures_sensitivity_value", "3"},
		{"pref_title_popup_dialog_size", "pref_key_message_popupdialog_size", "95"},
		{"pref_title_contact_photo_size", "pref_key_message_contactphoto_size", "85"},
		{"pref_title_bubble_max_width", "pref_key_message_bubble_custom_width", DEFAULT_BUBBLE_WIDTH+""},
		{"pref_title_led_color", "pref_led_color_key", "-16711936"}
	};
	
	/**
	 * The key is matched case-insensitively against SETTINGS_INT keys. On a match, def must be
	 * numeric, because it is parsed even when a value is stored, and the int is returned as
	 * decimal text. Example: "pref_key_message_delay_send" with def "0" and nothing stored returns
	 * "0". Any other key is read with getString and returns def when absent.
	 */
	public static String getValue(Context context, String valueKey, String valueTitle, String def) {
		String val = "";
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		boolean isInt = false;
		for (int i = 0; i < SETTINGS_INT.length; i++) {
			if (SETTINGS_INT[i][1].equalsIgnoreCase(valueKey)) {
				val = pref.getInt(valueKey, Integer.parseInt(def))+"";
				isInt = true;
				break;
			}
		}
		
		if (!isInt) {
			val = pref.getString(valueKey, def);
		}
		
		return val;
	}
	
	/**
	 * Mirrors getValue: int keys need a value that parses as an int, and other keys are stored as
	 * strings. Each branch calls commit, which writes synchronously before returning.
	 */
	public static void saveValue(Context context, String key, String valueTitle, String value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		boolean isInt = false;
		for (int i = 0; i < SETTINGS_INT.length; i++) {
			if (SETTINGS_INT[i][1].equalsIgnoreCase(key)) {
				editor.putInt(key, Integer.parseInt(value));
				editor.commit();
				isInt = true;
				break;
			}
		}
		
		if (!isInt) {
			editor.putString(key, value);
			editor.commit();
		}
	}
	
	/**
	 * Fills in defaults for keys that are not yet stored and stages everything in a single editor,
	 * which is committed once at the end. Keys that are already present are left alone.
	 */
	public static void initDefaultValue(Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		DisplayMetrics display = context.getResources().getDisplayMetrics();
		int width = display.widthPixels;
		int height = display.heightPixels;
		// Uses the shorter screen side so the result does not depend on orientation. Example:
		// 720x1280 gives 720, which is above 700, so the bubble width default becomes 280.
		int widthPixels = width <= height ? width : height;
		
		if (widthPixels > 700) {
			for (int i = 0; i < SETTINGS_INT.length; i++) {
				if (SETTINGS_INT[i][0].equalsIgnoreCase("pref_title_bubble_max_width")) {
					// Changes the shared table, so findDefaultValue and the getValue fallback
					// report 280 from now on in this process.
					SETTINGS_INT[i][2] = "280";
					// Replaces the stored width only while it still equals 250 (an absent key
					// reads as 250) and the marker flag is absent. Writing the marker in the same
					// commit means a user who later picks 250 again keeps that choice.
					if (pref.getInt("pref_key_message_bubble_custom_width", DEFAULT_BUBBLE_WIDTH) == DEFAULT_BUBBLE_WIDTH
							&& !pref.contains("pref_title_bubble_max_width_default")) {
						editor.putInt(SETTINGS_INT[i][1], Integer.parseInt(SETTINGS_INT[i][2]));
						editor.putBoolean("pref_title_bubble_max_width_default", true);
					}
					break;
				}
			}
		}
		
		// pref.contains reflects only committed data, not the puts above. If the width key was
		// absent, this loop puts it again, but with the table default that was just raised to
		// "280", so both puts agree.
		for (int i = 0; i < SETTINGS_INT.length; i++) {
			if (!pref.contains(SETTINGS_INT[i][1])) {
				editor.putInt(SETTINGS_INT[i][1], Integer.parseInt(SETTINGS_INT[i][2]));
			}
		}
		
		for (int i = 0; i < SETTINGS.length; i++) {
			if(!pref.contains(SETTINGS[i][1])) {
				editor.putString(SETTINGS[i][1], SETTINGS[i][2]);
			}
		}
		
		// contains is checked against the state from before this commit, so this runs only when
		// the vibrateWhen key was never stored. The SETTINGS loop has already staged "never" for
		// that key, and this later put overrides it inside the same editor, carrying over the
		// older vibrate boolean.
		if(!pref.contains("pref_key_vibrateWhen") && pref.contains("pref_key_vibrate")) {
			String vibrateWhen = pref.getBoolean("pref_key_vibrate", false) ? ResourceUtil.getResString(context, "string", "prefDefault_vibrate_true") : 
				ResourceUtil.getResString(context, "string", "prefDefault_vibrate_false");
			editor.putString("pref_key_vibrateWhen", vibrateWhen);
		}
	
		editor.commit();
	}
	
	/**
	 * SETTINGS_INT is searched first and SETTINGS second, so if a key appeared in both tables, the
	 * SETTINGS default would win. A key in neither table gives "".
	 */
	private String findDefaultValue(String valueKey) {
		String value = "";
		
		for (int i = 0; i < SETTINGS_INT.length; i++) {
			if (valueKey.equalsIgnoreCase(SETTINGS_INT[i][1])) {
				value = SETTINGS_INT[i][2];
				break;
			}
		}
		
		for (int i = 0; i < SETTINGS.length; i++) {
			if (valueKey.equalsIgnoreCase(SETTINGS[i][1])) {
				value = SETTINGS[i][2];
				break;
			}
		}
		
		return value;
	}
	
	/**
	 * Returns true only when the boolean preference is false or absent, meaning the blocking
	 * option is off. Otherwise it returns false and, if name is non-empty, shows a toast asking
	 * the user to turn that option off.
	 */
	protected boolean checkEnable(Context context, String key, String name) {
		boolean def = false;
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		def = preferences.getBoolean(key, false);
		if (def && name.length() > 0) {
			Toast.makeText(context, "Please disable \"" + name.toString() + "\"", 1000).show();
		}

		return def ? false : true;
	}
	
	/**
	 * The inverse of checkEnable: returns true only when the required boolean preference is on.
	 * When it is off and name is non-empty, it shows a toast naming the option this row depends
	 * on.
	 */
	protected boolean getDependence(Context context, String key, String name) {
		boolean result = false;
		SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(context);
		result = shared.getBoolean(key, false);
		if (!result && name.length() > 0) {
			Toast.makeText(context, "Depend on \"" + name.toString() + "\"", 1000).show();
		}
		return result;
	}
	
	/**
	 * Puts the names of the value and label arrays as strings, not their contents, together with
	 * the key, its table default and the dialog title. The intent is changed in place, so callers
	 * can ignore the returned reference.
	 */
	private Intent setIntent(Context context, Intent intent, String arrayValue, String arrayName, String key, String dialogTitle) {
		intent.putExtra("arrayvalue", arrayValue);
		intent.putExtra("arrayname", arrayName);
		intent.putExtra("key", key);
		intent.putExtra("defaultvalue", findDefaultValue(key));
		intent.putExtra("dialogtitle", dialogTitle);
		
		return intent;
	}
	
	/**
	 * Puts the arrays themselves. The parameter keys goes to "dynamicarrayvalue" and values to
	 * "dynamicarrayname", so the first array holds what gets stored and the second holds what is
	 * shown. Example for the date format row: stored "0".."5", shown as dates.
	 */
	private Intent setDynamicIntent(Context context, Intent intent, String[] keys, String[] values, String key, String dialogTitle) {
		intent.putExtra("dynamicarrayvalue", keys);
		intent.putExtra("dynamicarrayname", values);
		intent.putExtra("key", key);
		intent.putExtra("defaultvalue", findDefaultValue(key));
		intent.putExtra("dialogtitle", dialogTitle);
		
		return intent;
	}

	/**
	 * Tests each branch in order and opens the picker for the first title id equal to
	 * info.getType2(). If no branch matches, no activity starts, but the handleClickKey and
	 * handleClickExtraKey calls at the end still run for every click.
	 */
	@Override
	public void onClick(Context context, SettingInfo info, Object obj) {
		Intent intent = new Intent();
		intent.setClass(context, ListChoiceActivity.class);
		ResourceUtil.getResId(context, "string", "pref_title_delay_send_message");
		if (info.getType2() == 
			ResourceUtil.getResId(context, "string", "pref_title_notification_vibrateWhen")) {
			setIntent(context, intent, "prefValues_vibrateWhen", "prefValues_vibrateWhen", "pref_key_vibrateWhen", 
					ResourceUtil.getResString(context, "string", "prefDialogTitle_vibrateWhen"));
			context.startActivity(intent);
		} else if (info.getType2() == 
				ResourceUtil.getResId(context, "string", "pref_title_mms_notification_vibrate_pattern")) {
				setIntent(context, intent, "pref_mms_notification_vibrate_pattern_values", 
						"pref_mms_notification_vibrate_pattern_entries", "pref_key_mms_notification_vibrate_pattern", 
						ResourceUtil.getResString(context, "string", "pref_title_mms_notification_vibrate_pattern"));
				context.startActivity(intent);
		} else if (info.getType2() == 
				ResourceUtil.getResId(context, "string", "pref_title_mms_user_agent")) {
				setIntent(context, intent, "pref_mms_user_agent_values", 
						"pref_mms_user_agent_entries", "pref_key_mms_user_agent", 
						ResourceUtil.getResString(context, "string", "pref_title_mms_user_agent"));
				context.startActivity(intent);
		} else if (info.getType2() == 
				ResourceUtil.getResId(context, "string", "pref_title_mms_conversation_font_size")) {
				setIntent(context, intent, "pref_mms_conversation_font_size_values", 
						"pref_mms_conversation_font_size_entries", "pref_key_mms_conversation_font_size", 
						ResourceUtil.getResString(context, "string", "pref_dialogtitle_mms_conversation_font_size"));
				context.startActivity(intent);
		} else if (info.getType2() == 
				ResourceUtil.getResId(context, "string", "pref_title_mms_message_font_size")) {
				setIntent(context, intent, "pref_mms_message_font_size_values", 
						"pref_mms_message_font_size_entries", "pref_key_mms_message_font_size", 
						ResourceUtil.getResString(context, "string", "pref_dialogtitle_mms_message_font_size"));
				context.startActivity(intent);
		} else if (info.getType2() == 
				ResourceUtil.getResId(context, "string", "pref_title_template_gestures_sensitivity")) {
				setIntent(context, intent, "pref_templates_gestures_sensitivity_values", 
						"pref_templates_gestures_sensitivity_entries", "pref_key_templates_gestures_sensitivity_value", 
						ResourceUtil.getResString(context, "string", "pref_title_template_gestures_sensitivity"));
				context.startActivity(intent);
		} else if (info.getType2() == 
				ResourceUtil.getResId(context, "string", "pref_title_timestamp_interval")) {
				setIntent(context, intent, "pref_timestamp_interval", 
						"pref_timestamp_interval", "pref_key_timestamp_interval", 
						ResourceUtil.getResString(context, "string", "pref_title_timestamp_interval"));
				context.startActivity(intent);
		} else if (info.getType2() == 
				ResourceUtil.getResId(context, "string", "pref_title_change_dateformat")) {
				// Dynamic lists also carry the title id as decimal text under "id", next to the
				// arrays.
				intent.putExtra("id", ResourceUtil.getResId(context, "string", "pref_title_change_dateformat")+"");
				setDynamicIntent(context, intent, getDateFormatValue(), getDateFormatName(), "pref_key_date_format", 
						ResourceUtil.getResString(context, "string", "pref_title_change_dateformat"));
				context.startActivity(intent);
		} else if (info.getType2() == 
				ResourceUtil.getResId(context, "string", "pref_title_message_reminder_count")) {
				// Reminder rows open only when the reminder switch is on; otherwise getDependence
				// shows its toast and nothing starts.
				if (getDependence(context, "pref_key_message_enable_reminder", 
						ResourceUtil.getResString(context, "string", "pref_title_message_reminder_enable"))) {
					intent.putExtra("id", ResourceUtil.getResId(context, "string", "pref_title_message_reminder_count")+"");
					// The same array is used for both stored values and labels, so the stored
					// count equals the label shown, for example 4.
					setDynamicIntent(context, intent, getReminderCount(), getReminderCount(), 
							"pref_key_message_reminder_number", 
							ResourceUtil.getResString(context, "string", "pref_title_message_reminder_count"));
					context.startActivity(intent);
				}
		} else if (info.getType2() == 
				ResourceUtil.getResId(context, "string", "pref_title_message_reminder_frequency")) {
				if (getDependence(context, "pref_key_message_enable_reminder", 
						ResourceUtil.getResString(context, "string", "pref_title_message_reminder_enable"))) {
					intent.putExtra("id", ResourceUtil.getResId(context, "string", "pref_title_message_reminder_frequency")+"");
					// Frequency reuses the reminder count list, so its choices are also 1, 2, 4, 5
					// and 10. The table default of 5 is among them.
					setDynamicIntent(context, intent, getReminderCount(), getReminderCount(), 
							"pref_key_message_enable_frequency", 
							ResourceUtil.getResString(context, "string", "pref_title_message_reminder_frequency"));
					context.startActivity(intent);
				}
		} else if (info.getType2() == 
				ResourceUtil.getResId(context, "string", "pref_title_message_reminder_sound")) {
			if (getDependence(context, "pref_key_message_enable_reminder", 
					ResourceUtil.getResString(context, "string", "pref_title_message_reminder_enable"))) {
				intent.putExtra("id", ResourceUtil.getResId(context, "string", "pref_title_message_reminder_sound")+"");
				// The stored values are the ringtone paths and the labels are the ringtone names,
				// paired by position.
				setDynamicIntent(context, intent, MessagingPreferenceActivity.listRingtonePaths(context), 
						MessagingPreferenceActivity.listRingtones(context), 
						"pref_key_message_reminder_sound", 
						ResourceUtil.getResString(context, "string", "pref_title_message_reminder_sound"));
				context.startActivity(intent);
			}
		} else if (info.getType2() == ResourceUtil.getResId(context, "string", "pref_title_delay_send_message")) {
				intent.putExtra("id", ResourceUtil.getResId(context, "string", "pref_title_delay_send_message")+"");
				setDynamicIntent(context, intent, getDelaySend(), getDelaySend(), 
						"pref_key_message_delay_send", 
						ResourceUtil.getResString(context, "string", "pref_title_delay_send_message"));
				context.startActivity(intent);
		} else if (info.getType2() == 
				ResourceUtil.getResId(context, "string", "pref_title_popup_dialog_size")) {
				intent.putExtra("id", ResourceUtil.getResId(context, "string", "pref_title_popup_dialog_size")+"");
				setDynamicIntent(context, intent, getPopupSizeValue(), getPopupSize(), 
						"pref_key_message_popupdialog_size", 
						ResourceUtil.getResString(context, "string", "pref_title_popup_dialog_size"));
				context.startActivity(intent);
		} else if (info.getType2() == 
				ResourceUtil.getResId(context, "string", "pref_title_contact_photo_size")) {
				intent.putExtra("id", ResourceUtil.getResId(context, "string", "pref_title_contact_photo_size")+"");
				setDynamicIntent(context, intent, getContactSizeValue(), getContactSize(), 
						"pref_key_message_contactphoto_size", 
						ResourceUtil.getResString(context, "string", "pref_title_contact_photo_size"));
				context.startActivity(intent);
		} else if (info.getType2() == 
				ResourceUtil.getResId(context, "string", "pref_title_notification_iphonering")) {
				if (getDependence(context, "pref_key_notifications_iphonering_enable", 
					ResourceUtil.getResString(context, "string", "pref_title_notification_iphonering_enable"))) {
					intent.putExtra("id", ResourceUtil.getResId(context, "string", "pref_title_notification_iphonering")+"");
					setDynamicIntent(context, intent, MessagingPreferenceActivity.listRingtonePaths(context), 
							MessagingPreferenceActivity.listRingtones(context), 
							"pref_key_iphone_ringtone", 
							ResourceUtil.getResString(context, "string", "pref_title_notification_iphonering"));
					context.startActivity(intent);
				}
		} else if (info.getType2() == 
			ResourceUtil.getResId(context, "string", "pref_title_led_speed")) {
			setIntent(context, intent, "pref_title_led_speed", "pref_title_led_speed", 
							"pref_key_led_speed_select", 
							ResourceUtil.getResString(context, "string", "pref_title_led_speed"));
			context.startActivity(intent);
		} else if (info.getType2() == 
				ResourceUtil.getResId(context, "string", "pref_title_bubble_style")) {
			// The gate is the reverse of the custom bubble rows: the style picker opens only while
			// custom bubbles are off.
			if (checkEnable(context, "pref_key_message_bubble_custom_enable",  
				ResourceUtil.getResString(context, "string", "pref_title_bubble_custom_enable"))) {
				intent.putExtra("id", ResourceUtil.getResId(context, "string", "pref_title_bubble_style")+"");
				setDynamicIntent(context, intent, BubbleStyles.STYLE_NAMES, 
						BubbleStyles.STYLE_NAMES, 
						"pref_key_bubble_style_name", 
						ResourceUtil.getResString(context, "string", "pref_title_bubble_style"));
				context.startActivity(intent);
			}
		} else if (info.getType2() == 
				ResourceUtil.getResId(context, "string", "pref_title_message_size")) {
				setIntent(context, intent, "pref_title_message_size_value", 
						"pref_title_message_size", "pref_key_mms_message_size_new", 
						ResourceUtil.getResString(context, "string", "pref_title_message_size"));
				context.startActivity(intent);
		} else if (info.getType2() == 
				ResourceUtil.getResId(context, "string", "pref_title_notify_icon")) {
				setIntent(context, intent, "pref_title_notify_icon_value", 
						"pref_title_notify_icon", "pref_key_notify_icon", 
						ResourceUtil.getResString(context, "string", "pref_title_notify_icon"));
				context.startActivity(intent);
		} else if (info.getType2() == 
				ResourceUtil.getResId(context, "string", "pref_title_enter_key_type")) {
				setIntent(context, intent, "pref_title_enter_key_type", 
						"pref_title_enter_key_type", "pref_key_enter_key_type", 
						ResourceUtil.getResString(context, "string", "pref_title_enter_key_type"));
				context.startActivity(intent);
		} else if (info.getType2() == 
				ResourceUtil.getResId(context, "string", "pref_title_launguage_switch")) {
				setIntent(context, intent, "pref_title_language_switch_value", 
						"pref_title_language_switch", "pref_key_language_name", 
						ResourceUtil.getResString(context, "string", "pref_title_launguage_switch"));
				context.startActivity(intent);
		} else if (info.getType2() == 
				ResourceUtil.getResId(context, "string", "pref_title_bubble_custom_send")) {
				// The custom send and receive pickers need custom bubbles switched on, the
				// opposite condition to the style row above.
				if (getDependence(context, "pref_key_message_bubble_custom_enable",  
					ResourceUtil.getResString(context, "string", "pref_title_bubble_custom_enable"))) {
					intent.putExtra("id", ResourceUtil.getResId(context, "string", "pref_title_bubble_custom_send")+"");
					setDynamicIntent(context, intent, getCustomBubble(), getCustomBubbleName(), 
							"pref_key_message_bubble_custom_send", 
							ResourceUtil.getResString(context, "string", "pref_title_bubble_custom_send"));
					context.startActivity(intent);
				}
		} else if (info.getType2() == 
				ResourceUtil.getResId(context, "string", "pref_title_bubble_custom_receive")) {
				if (getDependence(context, "pref_key_message_bubble_custom_enable",  
					ResourceUtil.getResString(context, "string", "pref_title_bubble_custom_enable"))) {
					intent.putExtra("id", ResourceUtil.getResId(context, "string", "pref_title_bubble_custom_receive")+"");
					setDynamicIntent(context, intent, getCustomBubble(), getCustomBubbleName(), 
							"pref_key_message_bubble_custom_receive", 
							ResourceUtil.getResString(context, "string", "pref_title_bubble_custom_receive"));
					context.startActivity(intent);
				}
		} else if (info.getType2() == 
				ResourceUtil.getResId(context, "string", "pref_title_bubble_max_width")) {
				intent.putExtra("id", ResourceUtil.getResId(context, "string", "pref_title_bubble_max_width")+"");
				// One array serves as both values and labels, so the stored int is the width that
				// is shown. Both the 250 and the 280 defaults are in the list.
				setDynamicIntent(context, intent, getCustomBubbleWidth(), getCustomBubbleWidth(), 
						"pref_key_message_bubble_custom_width", 
						ResourceUtil.getResString(context, "string", "pref_title_bubble_max_width"));
				context.startActivity(intent);
		} else if (info.getType2() == 
				ResourceUtil.getResId(context, "string", "pref_title_led_color")) {
				intent.putExtra("id", ResourceUtil.getResId(context, "string", "pref_title_led_color")+"");
				setDynamicIntent(context, intent, getCustomLedColorValue(), getCustomLedColor(), 
						"pref_led_color_key", 
						ResourceUtil.getResString(context, "string", "pref_title_led_color"));
				context.startActivity(intent);
		} 
		
		// These calls are made with the same intent after the chain, whether or not a branch
		// matched.
		ResourceUtil.handleClickKey(context, intent, info, ResourceUtil.resolveKey(ResourceUtil.CLICK_KEY_1), 1);
		ResourceUtil.handleClickKey(context, intent, info, ResourceUtil.resolveKey(ResourceUtil.CLICK_KEY_2), 2);
		
		ResourceUtil.handleClickExtraKey(context, intent, info, ResourceUtil.resolveKey(ResourceUtil.CLICK_EXTRA_KEY_1), 1);
		ResourceUtil.handleClickExtraKey(context, intent, info, ResourceUtil.resolveKey(ResourceUtil.CLICK_EXTRA_KEY_2), 2);
		
		if (info != null) {
			AppHelper.reportStatus(context, info.getTitle());
		}
	}
	
	/**
	 * Returns "" whenever the iPhone ringtone switch is off. This applies to the reminder sound
	 * row as well, because getValue sends both rows here. Otherwise it keeps the last path segment
	 * and drops everything up to and including the last "sms-".
	 */
	private String getRing(Context context, String pref) {
		String value = pref;
		SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(context);
		if (!shared.getBoolean("pref_key_notifications_iphonering_enable", false)) {
			value = "";
		} else {
			// remove prefix
			String[] splits = pref.split("/");
			if (splits.length > 0) {
				// Example: "a/b/sms-Tone.ogg" gives "sms-Tone.ogg", lastIndexOf gives 0, adding 4
				// gives 4, and the result is "Tone.ogg". A name without "sms-" is kept whole
				// because index becomes 0.
				String fileName = splits[splits.length - 1];
				int index = fileName.lastIndexOf("sms-");
				if (index >= 0) {
					index += "sms-".length();
				} else index = 0;
				value = fileName.substring(index, fileName.length());
			}
		}
		return value;
	}

	/**
	 * Maps a stored icon value to its label by matching position in the two array resources,
	 * ignoring case. It returns the stored value unchanged when nothing matches.
	 */
	private String getNotifyIcon(Context context, String pref) {
		String value = pref;
		
		String[] names = context.getResources().getStringArray(ResourceUtil.getResId(context, "array", "pref_title_notify_icon"));
		String[] values = context.getResources().getStringArray(ResourceUtil.getResId(context, "array", "pref_title_notify_icon_value"));
		
		if (names.length > 0 && values.length > 0) {
			for (int i = 0; i < values.length; i++) {
				if (values[i].equalsIgnoreCase(pref)) {
					value = names[i];
					break;
				}
			}
		}
		
		return value;
	}

	/**
	 * "custom" loads the saved PNG through PictureSelectActivity, and any other value is looked up
	 * as a drawable by name. Any exception leaves null, and getValue then sets no icon.
	 */
	private Drawable getCustomNotify(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Drawable bmp = null;
		String name = preferences.getString("pref_key_notify_icon", "stat_notify_sms");
		try {
			if (name.equalsIgnoreCase("custom")) {
				bmp = PictureSelectActivity.loadDrawableFromFile(context, "notify_custom.png");
			} else {
				int id = ResourceUtil.getResId(context, "drawable", name);
				bmp = context.getResources().getDrawable(id);
			}
		} catch (Exception ex) {

		}

		return bmp;
	}

	/**
	 * A stored value that does not parse, or a failed lookup, leaves -1. getValue uses the id only
	 * when it is above 0.
	 */
	private int getCustomOutId(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String value = preferences.getString("pref_key_message_bubble_custom_send", "2");
		int id = -1;
		try {
			id = MessagingPreferenceActivity.getCustomOutBubbleResId(context,Integer.parseInt(value));
		} catch (Exception ex) {

		}

		return id;
	}
	
	/**
	 * Same as getCustomOutId, but for the received bubble key, with a default of "12".
	 */
	private int getCustomInId(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String value = preferences.getString("pref_key_message_bubble_custom_receive", "12");
		int id = -1;
		try {
			id = MessagingPreferenceActivity.getCustomInBubbleResId(context, Integer.parseInt(value));
		}catch (Exception ex) {

		}

		return id;
	}
	
	/**
	 * The stored int is an index into getDateFormatName. An index outside 0..5 gives "", so the
	 * row shows nothing.
	 */
	private String getDateFormatResult(Context context) {
		String[] values = getDateFormatName();
		String value = "";
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		int index = pref.getInt("pref_key_date_format", 0);
		if (index >= 0 && index < values.length) {
			value = values[index];
		}
		return value;
	}
	
	/**
	 * Returns the text for the first table row whose title id equals info.getType2(). SETTINGS_INT
	 * is checked before SETTINGS, and "" is returned when no row matches. Text longer than the
	 * limit is cut and "..." is added.
	 */
	@Override
	public Object getValue(Context context, SettingInfo info) {
		String value = "";
		// maximum shown length before the value is cut off with "..."
		int length = 9;
		for (int i = 0; i < SETTINGS_INT.length; i++) {
			String name = SETTINGS_INT[i][0];
			ResourceUtil.getResId(context, "string", name);
			if (info.getType2() == 
					ResourceUtil.getResId(context, "string", SETTINGS_INT[i][0])) {
				// The raw int text is replaced below for rows that store a code or index rather
				// than something readable.
				value = IosCommonSettingActivity.getPrefIntString(context, SETTINGS_INT[i][1], SETTINGS_INT[i][2], false);
				if (SETTINGS_INT[i][0].equalsIgnoreCase("pref_title_change_dateformat")) {
					value = getDateFormatResult(context);
					length = 11;
				} else if (SETTINGS_INT[i][0].equalsIgnoreCase("pref_title_popup_dialog_size")) {
					value = getSizeString(context);
					length = 11;
				} else if (SETTINGS_INT[i][0].equalsIgnoreCase("pref_title_contact_photo_size")) {
					value = getContactSizeString(context);
					length = 11;
				} else if (SETTINGS_INT[i][0].equalsIgnoreCase("pref_title_led_color")) {
					value = getColorString(context);
					length = 11;
				}
				if (value.length() > length) {
					value = value.subSequence(0, length) + "...";
				}
				return value;
			}
		}
		
		for (int i = 0; i < SETTINGS.length; i++) {
			if (info.getType2() == 
					ResourceUtil.getResId(context, "string", SETTINGS[i][0])) {
				value = IosCommonSettingActivity.getPrefString(context, SETTINGS[i][1], SETTINGS[i][2]);
				if (SETTINGS[i][0].equalsIgnoreCase("pref_title_notification_iphonering") 
						|| SETTINGS[i][0].equalsIgnoreCase("pref_title_message_reminder_sound")) {
					length = 11;
					value = getRing(context, value);
				} else if (SETTINGS[i][0].equalsIgnoreCase("pref_title_notify_icon")) {
					length = 11;
					Drawable dw = getCustomNotify(context);
					// The icon row shows no text and shows the drawable instead. If the drawable
					// could not be loaded, the row is simply left blank.
					value = "";
					if (dw != null) {
						info.setIcons(dw, null, null, null);
					}
				} else if (SETTINGS[i][0].equalsIgnoreCase("pref_title_bubble_custom_send")){
					int id = getCustomOutId(context);
					if (id > 0) {
						info.setIcons(context.getResources().getDrawable(id), null, null, null);
					}
				} else if (SETTINGS[i][0].equalsIgnoreCase("pref_title_bubble_custom_receive")) {
					int id = getCustomInId(context);
					if (id > 0) {
						info.setIcons(context.getResources().getDrawable(id), null, null, null);
					}
				}
				if (value.length() > length) {
					value = value.subSequence(0, length) + "...";
				}
				return value;
			}
		}
		
		return value;
	}

	public void updateStatus(Context context, SettingInfo info, Object obj) {
		
	}
	
	/**
	 * Labels are built from today's date, so each entry previews one format. Index i matches value
	 * "i" in getDateFormatValue. getMonthName receives the 0-based month, as Calendar.MONTH gives
	 * it. Numeric formats are not zero-padded, so the 3rd of July shows as "7/3/<year>" in format
	 * 3.
	 */
	private String[] getDateFormatName() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int date = calendar.get(Calendar.DATE);
		String[] values = new String[6];
		values[0] = String.format("%s %d, %d", ResourceUtil.getMonthName(month - 1), date, year);
		values[1] = String.format("%d %s, %d", date, ResourceUtil.getMonthName(month - 1), year);
		values[2] = String.format("%d, %s %d", year, ResourceUtil.getMonthName(month - 1), date);
		values[3] = String.format("%d/%d/%d", month, date, year);
		values[4] = String.format("%d/%d/%d", date, month, year);
		values[5] = String.format("%d/%d/%d", year, month, date);
		
		return values;
	}
	
	/**
	 * Stored as ints through SETTINGS_INT, and read back as an index by getDateFormatResult, so
	 * this order must match getDateFormatName.
	 */
	private String[] getDateFormatValue() {
		String[] values = new String[6];
		values[0] = "0";
		values[1] = "1";
		values[2] = "2";
		values[3] = "3";
		values[4] = "4";
		values[5] = "5";
		
		return values;
	}
	
	/**
	 * Shared by the reminder count and reminder frequency pickers.
	 */
	private String[] getReminderCount() {
		String[] values = new String[5];
		values[0] = "1";
		values[1] = "2";
		values[2] = "4";
		values[3] = "5";
		values[4] = "10";
		
		return values;
	}
	
	/**
	 * Choices for the delayed send setting. The table default "0" is the first entry.
	 */
	private String[] getDelaySend() {
		String[] values = new String[6];
		values[0] = "0";
		values[1] = "1";
		values[2] = "3";
		values[3] = "5";
		values[4] = "7";
		values[5] = "10";
		
		return values;
	}
	
	/**
	 * Labels paired by index with getPopupSizeValue: Small 80, Medium 90, Big 95.
	 */
	private String[] getPopupSize() {
		String[] values = new String[3];
		values[0] = "Small";
		values[1] = "Medium";
		values[2] = "Big";
		
		return values;
	}
	
	
	/**
	 * Labels paired by index with getContactSizeValue: Small 70, Medium 85, Big 100.
	 */
	private String[] getContactSize() {
		String[] values = new String[3];
		values[0] = "Small";
		values[1] = "Medium";
		values[2] = "Big";
		
		return values;
	}
	
	private String[] getContactSizeValue() {
		String[] values = new String[3];
		values[0] = "70";
		values[1] = "85";
		values[2] = "100";
		
		return values;
	}

	private String[] getPopupSizeValue() {
		String[] values = new String[3];
		values[0] = "80";
		values[1] = "90";
		values[2] = "95";
		
		return values;
	}
	
	/**
	 * The same 1..12 list as getCustomBubble, used as labels. The defaults "2" and "12" both fall
	 * inside it.
	 */
	private String[] getCustomBubbleName() {
		String[] values = new String[12];
		values[0] = "1";
		values[1] = "2";
		values[2] = "3";
		values[3] = "4";
		values[4] = "5";
		values[5] = "6";
		values[6] = "7";
		values[7] = "8";
		values[8] = "9";
		values[9] = "10";
		values[10] = "11";
		values[11] = "12";
		
		return values;
	}
	
	private String[] getCustomBubble() {
		String[] values = new String[12];
		values[0] = "1";
		values[1] = "2";
		values[2] = "3";
		values[3] = "4";
		values[4] = "5";
		values[5] = "6";
		values[6] = "7";
		values[7] = "8";
		values[8] = "9";
		values[9] = "10";
		values[10] = "11";
		values[11] = "12";
		
		return values;
	}
	
	/**
	 * The width choices include both defaults used by initDefaultValue, 250 and 280.
	 */
	private String[] getCustomBubbleWidth() {
		String[] values = new String[9];
		values[0] = "150";
		values[1] = "250";
		values[2] = "265";
		values[3] = "280";
		values[4] = "290";
		values[5] = "300";
		values[6] = "325";
		values[7] = "350";
		values[8] = "400";
		
		return values;
	}
	
	/**
	 * Paired by index with getCustomLedColorValue. The table default "-16711936" is the value
	 * matched to "Green".
	 */
	private String[] getCustomLedColor() {
		String[] values = new String[7];
		values[0] = "Blue";
		values[1] = "Green";
		values[2] = "Red";
		values[3] = "Yellow";
		values[4] = "Magenta";
		values[5] = "Cyan";
		values[6] = "Custom";
		return values;
	}

	/**
	 * The last entry is the word "Custom" rather than a number, so a stored int can never match
	 * it. getColorString then shows any int outside the first six as hex.
	 */
	private String[] getCustomLedColorValue() {
		String[] values = new String[7];
		values[0] = "-16776961";
		values[1] = "-16711936";
		values[2] = "-65536";
		values[3] = "-256";
		values[4] = "-65281";
		values[5] = "-16711681";
		values[6] = "Custom";
		
		return values;
	}
	
	/**
	 * Maps the stored size to a label by comparing decimal text. Example: 85 gives "Medium". A
	 * value not in the list, including an absent key read as 100, gives "Big".
	 */
	private String getContactSizeString(Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		int size = pref.getInt("pref_key_message_contactphoto_size", 100);
		String[] values = getContactSizeValue();
		String[] names = getContactSize();
		
		for (int i = 0; i < names.length; i++) {
			if (values[i].equalsIgnoreCase(size + "")) {
				return names[i];
			}
		}
		
		return names[2];
	}
	
	/**
	 * Same lookup as getContactSizeString for the popup size. Example: 90 gives "Medium", and an
	 * unmatched value gives "Big".
	 */
	private String getSizeString(Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		int size = pref.getInt("pref_key_message_popupdialog_size", 95);
		String[] values = getPopupSizeValue();
		String[] names = getPopupSize();
		
		for (int i = 0; i < names.length; i++) {
			if (values[i].equalsIgnoreCase(size + "")) {
				return names[i];
			}
		}
		
		return names[2];
	}
	
	/**
	 * Named colours are found by exact decimal text, and anything else is shown as upper-case hex.
	 * Integer.toHexString writes a negative int as its 8-digit two's complement form, so -1 shows
	 * as "#FFFFFFFF", which is 9 characters and fits getValue's limit of 11.
	 */
	private String getColorString(Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		int color = pref.getInt("pref_led_color_key", Color.GREEN);
		String[] values = getCustomLedColorValue();
		String[] names = getCustomLedColor();
		
		for (int i = 0; i < names.length; i++) {
			if (values[i].equalsIgnoreCase(color + "")) {
				return names[i];
			}
		}
		
		return ("#"+Integer.toHexString(color)).toUpperCase();
	}
}
