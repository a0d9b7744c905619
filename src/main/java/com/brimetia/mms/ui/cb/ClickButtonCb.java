/*
 * Settings-row handler for rows that act on a tap rather than a switch. onClick matches the row's
 * type2 id against a chain of title resource ids and opens the matching dialog, picker, activity
 * or store flow, while getValue gives the short text shown beside a row. SETTINGS ties each title
 * to its preference key and default; initDefaultValue writes those defaults and getValue reads
 * them with the same fallbacks. Dialogs opened from IosCommonSettingActivity mostly get a dismiss
 * listener that calls refreshItems so the row shows the new value, and subclasses reuse
 * getDependence and checkEnable to gate actions on other boolean preferences.
 */
package com.brimetia.mms.ui.cb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.widget.Toast;

import com.brimetia.mms.MmsApp;
import com.brimetia.mms.templates.TemplatesListActivity;
import com.brimetia.mms.ui.ColorChangeListener;
import com.brimetia.mms.ui.ColorPickerDialog;
import com.brimetia.mms.ui.ComposeMessageUtils;
import com.brimetia.mms.ui.ManageSimMessages;
import com.brimetia.mms.ui.MessageListView;
import com.brimetia.mms.ui.MessagingPreferenceActivity;
import com.brimetia.mms.ui.PictureSelectActivity;
import com.brimetia.mms.ui.ios.IosActivity;
import com.brimetia.mms.ui.ios.SettingActionListener;
import com.brimetia.mms.ui.ios.SettingInfo;
import com.brimetia.mms.ui.iosactivity.IosCommonSettingActivity;
import com.brimetia.mms.ui.iosactivity.NotificationDetailActivity;

import unnamed.AppHelper;
import unnamed.PremiumManager;
import unnamed.ResourceUtil;

public class ClickButtonCb implements SettingActionListener {
	/**
	 * Fallback for selectColorDialog when the key holds no value; Color.parseColor reads it as
	 * #AARRGGBB.
	 */
	public static final String DEFAULT_BUBBLE_COLOR      = "#ff000000";
	public static final String DEFAULT_BUBBLE_TEXT_COLOR = "#ffffffff";

	/**
	 * Each row is {title resource name, preference key, default}: getValue matches index 0 against
	 * the row's resource id, while initDefaultValue and getPrefString use indexes 1 and 2.
	 */
	public static final String[][] SETTINGS = { {
			"pref_title_signature_content", "pref_key_signature_content", ""
		}, {
			"pref_title_led_color", "pref_led_color_key", "-16711936"
		}, {
			"pref_title_save_location", "pref_save_location", "download"
		}, {
			"pref_title_custom_simcard", "pref_key_simcard_name", ""
		}, {
			"pref_title_emoji_mms_message_subject", "pref_key_message_emoji_mms_subject", "Emoji message"
		}, {
			"pref_title_ios7_style_statusbar", "pref_key_simcard_name_ios7", ""
		}, {
			"pref_title_buy_pro", "pref_key_simcard_name_buypro", ""
		}, {
			"pref_title_check_old_user", "pref_key_simcard_name_olduser", ""
		}
	};

	/**
	 * Writes a default only for keys not yet present, so values the user already chose survive
	 * repeated calls; the LED color row is found by its title and its decimal default is parsed
	 * and stored as an int, every other default as a string, all in one commit.
	 */
	public static void initDefaultValue(Context context) {
		SharedPreferences common = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = common.edit();
		for (int index = 0; index < SETTINGS.length; index++) {
			if (!common.contains(SETTINGS[index][1])) {
				
				if (SETTINGS[index][0].equalsIgnoreCase("pref_title_led_color")) {
					editor.putInt(SETTINGS[index][1], Integer.parseInt(SETTINGS[index][2]));
				} else {
					editor.putString(SETTINGS[index][1], SETTINGS[index][2]);
				}
			}
		}
		editor.commit();
	}

	/**
	 * Returns the boolean under depKey, with an absent key counting as false; when false and
	 * depval is non-empty, a toast names depval so the user knows which switch to turn on first,
	 * and an empty depval keeps it silent. Callers run their action only when this returns true.
	 */
	protected boolean getDependence(Context context, String depKey, String depval) {
		boolean ret = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(depKey, false);
		if (ret == false && depval.length() > 0) {
			Toast.makeText(context, "Depend on \"" + depval.toString() + "\"", 1000).show();
		}
		return ret;
	}

	/**
	 * This is the opposite of getDependence. It returns true only while depKey is off; while it is
	 * on, a toast asks to disable depval.
	 */
	protected boolean checkEnable(Context context, String depKey, String depval) {
		// An absent key counts as off, so the result is then true and no toast appears.
		boolean ret = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(depKey, false);
		if (ret && depval.length() > 0) {
			Toast.makeText(context, "Please disable \"" + depval.toString() + "\"", 1000).show();
		}
		return ret ? false : true;
	}

	private void hideStatusbar(Context context) {
		if (context instanceof IosActivity) {
		}
	}
	private void showStatusbar(Context context) {
		if (context instanceof IosActivity) {
		}
	}
	
	/**
	 * Each branch looks up a title resource id by name and compares it with the row's type2. The
	 * old-user check and buy-pro rows run whatever ResourceUtil.isSettingsEnabled says; every
	 * other row is ignored unless it returns true, and only those rows reach the reportStatus call
	 * at the end.
	 */
	@Override
	public void onClick(Context context, SettingInfo item, Object data) {

		if (item.getType2() == ResourceUtil.getResId(context, "string", "pref_title_check_old_user")) {
			new AlertDialog.Builder(context);
			
			// The device's Android id goes with the old-user check report, and only then is the
			// check marked as done.
			AppHelper.reportOldUserCheck(context, AppHelper.getAndroidId(context));
			ResourceUtil.markOldUserChecked(context);
			
		} else if (item.getType2() == ResourceUtil.getResId(context, "string", "pref_title_buy_pro")) {

			// The upgrade flow takes an Activity, so a tap from any other Context does nothing,
			// not even the click report.
			if (context instanceof Activity) {
				String placement = "activity";
				
				AppHelper.reportClickBuyPro(context, placement);
				
				// With no app store client present, the store is opened in place of
				// launchUpgradeFlow.
				if (!AppHelper.hasVendingApp(context)) {
					AppHelper.openStore(context);
				} else {
					PremiumManager.getInstance(context).launchUpgradeFlow((Activity)context);
				}
			}
		} else if (ResourceUtil.isSettingsEnabled(context)) {
			if (item.getType2() == ResourceUtil.getResId(context, "string", "pref_title_signature_content")) {
				// The signature editor opens only while the signature switch is on; otherwise
				// getDependence has shown its toast and nothing opens.
				if (getDependence(context,
						"pref_key_signature_sms_enable",
						ResourceUtil.getResString(context, "string", "pref_title_signature_sms_enable"))) {
					hideStatusbar(context);
					Dialog ret = MessagingPreferenceActivity.showEditTextDialog(context,
							ResourceUtil.getResString(context, "string", "pref_send_signature_title"),
							"pref_key_signature_content",
							"");
					// The listener is attached only when a dialog came back and the screen is the
					// common settings screen, so that row redraws with the edited text once the
					// dialog closes.
					if (ret != null && context instanceof IosCommonSettingActivity) {
						ret.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								((IosCommonSettingActivity)context).refreshItems();
							}
						});
					}
				}
			} else if (item.getType2() == ResourceUtil.getResId(context, "string", "pref_title_default_sms_manage")) {

				ResourceUtil.openDefaultSmsSettings(context);

			} else if (item.getType2() == ResourceUtil.getResId(context, "string", "pref_title_led_color")) {
				// Color picking is gated on LED blink being on; closing the picker refreshes the
				// row the same way the text dialogs do.
				if (getDependence(context,
						"pref_key_enable_led_blink",
						ResourceUtil.getResString(context, "string", "pref_title_led_blink")))
				{
					Dialog ret = MessagingPreferenceActivity.showLedColorPicker(context);
					if (ret != null && context instanceof IosCommonSettingActivity) {
						ret.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								((IosCommonSettingActivity)context).refreshItems();
							}
						});
					}
				}

			} else if (item.getType2() == ResourceUtil.getResId(context, "string", "pref_title_emoji_mms_message_subject")) {
				if (getDependence(context,
						"pref_key_message_emoji_mms_enable",
						ResourceUtil.getResString(context, "string", "pref_title_emoji_mms_message"))) {
					Dialog ret = MessagingPreferenceActivity.showEditTextDialog(context,
							ResourceUtil.getResString(context, "string", "pref_title_emoji_mms_message_subject"),
							"pref_key_message_emoji_mms_subject",
							"Emoji message");
					if (ret != null && context instanceof IosCommonSettingActivity) {
						ret.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								((IosCommonSettingActivity)context).refreshItems();
							}
						});
					}
				}
			} else if (item.getType2() == ResourceUtil.getResId(context, "string", "pref_title_save_location")) {
				// The save location editor has no dependency, and the screen type is checked
				// inside the listener rather than before attaching it.
				hideStatusbar(context);

				Dialog ret = MessagingPreferenceActivity.showEditTextDialog(context,
						ResourceUtil.getResString(context, "string", "pref_title_save_location"),
						"pref_save_location",
						"download");

				ret.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (context instanceof IosCommonSettingActivity) {
							((IosCommonSettingActivity)context).refreshItems();
						}
					}
				});
			} else if (item.getType2() == ResourceUtil.getResId(context, "string", "pref_title_mms_mmsc")) {
				// The MMSC dependency decides only whether hideStatusbar runs and whether a toast
				// appears; the editor opens either way, pre-filled with resolveMmscSetting's value
				// for the key, and the port and proxy rows below follow the same pattern.
				if (getDependence(context,
						"pref_key_mmsc_enable",
						ResourceUtil.getResString(context, "string", "pref_title_mmsc_enable")))
				{
					hideStatusbar(context);
				}

				MessagingPreferenceActivity.showEditTextDialog(context,
						ResourceUtil.getResString(context, "string", "pref_title_mms_mmsc"),
						"pref_key_mms_mmsc",
						MessagingPreferenceActivity.resolveMmscSetting(context, "pref_key_mms_mmsc"));

			} else if (item.getType2() == ResourceUtil.getResId(context, "string", "pref_title_mms_mmsc_port")) {
				if (getDependence(context,
						"pref_key_mmsc_enable",
						ResourceUtil.getResString(context, "string", "pref_title_mmsc_enable")))
				{
					hideStatusbar(context);
				}

				MessagingPreferenceActivity.showEditTextDialog(context,
						ResourceUtil.getResString(context, "string", "pref_title_mms_mmsc_port"),
						"pref_key_mms_mmsc_port",
						MessagingPreferenceActivity.resolveMmscSetting(context, "pref_key_mms_mmsc_port"));

			} else if (item.getType2() == ResourceUtil.getResId(context, "string", "pref_title_mms_mmsc_proxy")) {
				if (getDependence(context,
						"pref_key_mmsc_enable",
						ResourceUtil.getResString(context, "string", "pref_title_mmsc_enable")))
				{
					hideStatusbar(context);
				}
				MessagingPreferenceActivity.showEditTextDialog(context,
						ResourceUtil.getResString(context, "string", "pref_title_mms_mmsc_proxy"),
						"pref_key_mms_mmsc_proxy",
						MessagingPreferenceActivity.resolveMmscSetting(context, "pref_key_mms_mmsc_proxy"));
			} else if (item.getType2() == ResourceUtil.getResId(context, "string", "pref_title_enter_key_type"))
			{
				// The enter key, timestamp interval, MMSC test and templates rows act with no
				// dependency check.
				MessagingPreferenceActivity.showEnterKeyDialog(context);
			} else if (item.getType2() == ResourceUtil.getResId(context, "string", "pref_title_timestamp_interval"))
			{
				MessagingPreferenceActivity.showTimestampIntervalDialog(context);
			} else if (item.getType2() == ResourceUtil.getResId(context, "string", "pref_title_mmsc_test")) {
				MessagingPreferenceActivity.testMmscConnection(context);
			} else if (item.getType2() == ResourceUtil.getResId(context, "string", "pref_title_templates_manage")) {
				Intent intent = new Intent(context, TemplatesListActivity.class);
				context.startActivity(intent);
			} else if (item.getType2() == ResourceUtil.getResId(context, "string", "pref_title_notification_ringtone"))
			{
				// checkEnable inverts the usual gate: the ringtone picker opens only while the
				// iPhone ringtone switch is off, matching ClickRingtoneCb, which shows no ringtone
				// name while that switch is on.
				if (checkEnable(context, "pref_key_notifications_iphonering_enable",
						ResourceUtil.getResString(context, "string", "pref_title_notification_iphonering_enable")))
				{
					NotificationDetailActivity.showRingtonePicker(context);
				}
			} else if (item.getType2() == ResourceUtil.getResId(context, "string", "pref_title_manage_sim_messages"))
			{
				// Without an ICC card the SIM message manager is not started and a toast says why.
				if (!MmsApp.getInstance().getSimManager().hasIccCard()) {
					Toast.makeText(context, "Not found any sim card!", 500).show();
				} else {
					Intent intent = new Intent(context, ManageSimMessages.class);
					context.startActivity(intent);
				}
			} else if (item.getType2() == ResourceUtil.getResId(context, "string", "pref_title_bubble_custom_bkimage"))
			{
				if (getDependence(context,
						"pref_key_conv_bkimage_enable",
						ResourceUtil.getResString(context, "string", "pref_title_bubble_enable_bkimage")))
				{
					// The screen sides are put in portrait order so the requested size does not
					// depend on the current orientation: 1920x1080 becomes w=1080, h=1920.
					int w = ResourceUtil.getScreenWidth(context);
					int h = ResourceUtil.getScreenHeight(context);
					// w becomes the shorter side, h the longer one
					if (w > h) {
						int t = w;
						w = h;
						h = t;
					}
					int height = MessageListView.getListHeight(context);
					// A list height of 0 is treated as unknown and replaced by three quarters of
					// the longer side, so h=1920 gives a height of 1440.
					if (height == 0) {
						height = h * 3 / 4;
					}

					// PictureSelectActivity gets the target width, height and file name as extras.
					Intent intent = new Intent(context, PictureSelectActivity.class);
					intent.putExtra("width", w);
					intent.putExtra("height", height);
					intent.putExtra("filename", "conv_bk_image.png");
					context.startActivity(intent);
				}
			} else if (item.getType2() == ResourceUtil.getResId(context, "string", "pref_title_custom_simcard")) {

				// Here the missing-card toast is only a warning; the SIM name editor still opens.
				if (!MmsApp.getInstance().getSimManager().hasIccCard()) {
					Toast.makeText(context, "Not found any sim card!!", 1500).show();
				}
				hideStatusbar(context);
				MessagingPreferenceActivity.showEditTextDialog(context,
						ResourceUtil.getResString(context, "string", "pref_title_custom_simcard"),
						"pref_key_simcard_name",
						"").setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (context instanceof IosCommonSettingActivity) {
							((IosCommonSettingActivity)context).refreshItems();
						}
					}
				});
			} else if (item.getType2() == ResourceUtil.getResId(context, "string", "pref_title_ios7_style_statusbar")) {
				ResourceUtil.openPackage(context, "com.brimetia.statusbar");
			}

			// Every row that reaches the settings-enabled branch is reported by its title, whether
			// or not a branch matched or a dependency blocked the action.
			if (item != null) {
				AppHelper.reportStatus(context, item.getTitle());
			}
		}
	}

	private void dialog(Context context) {
		AlertDialog.Builder show = new AlertDialog.Builder(context);
		show.setMessage("Custom conversation background？");
		show.setTitle("Background");
		show.setPositiveButton("OK", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		show.setNegativeButton("Cancel", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		show.create().show();
	}

	/**
	 * Returns an empty string when no phone number is known, otherwise the number formatted for
	 * display by PhoneNumberUtils.formatNumber.
	 */
	private String getLocalNumber() {
		String number = ComposeMessageUtils.getPhoneNumber();
		if (TextUtils.isEmpty(number)) {
			number = "";
		} else {
			number = PhoneNumberUtils.formatNumber(number);
		}

		return number;
	}

	@Override
	public Object getValue(Context context, SettingInfo item) {
		if (item.getType2() == ResourceUtil.getResId(context, "string", "pref_title_local_number")) {
			String phone = getLocalNumber() + " [" + ResourceUtil.getSimName(context) + "]";
			return phone;
		} else {
			for (int index = 0; index < SETTINGS.length; index++) {
				if (item.getType2() == ResourceUtil.getResId(context, "string", SETTINGS[index][0])) {
					String value = IosCommonSettingActivity.getPrefString(context,
							SETTINGS[index][1],
							SETTINGS[index][2]);
					// Values longer than 10 characters are cut to their first 9 plus "...": a
					// 15-character signature is shown as 12 characters in all.
					if (value.length() > 10) {
						value = value.subSequence(0, 9) + "...";
					}
					return value;
				}
			}
		}

		return "";
	}

	/**
	 * Tap rows have no switch state to push into their view, so nothing is updated.
	 */
	@Override
	public void updateStatus(Context context, SettingInfo item, Object view) {
	}

	/**
	 * Presets the picker to the color stored under key, or DEFAULT_BUBBLE_COLOR when none is
	 * stored, and saves each picked color as "#" plus Integer.toHexString; opaque white 0xFFFFFFFF
	 * is saved as "#ffffffff". The dialog is already showing when it is returned.
	 */
	public static Dialog selectColorDialog(final Context context, final String key) {
		final SharedPreferences common = PreferenceManager.getDefaultSharedPreferences(context);
		String color = common.getString(key, DEFAULT_BUBBLE_COLOR);
		Dialog ret = new ColorPickerDialog(context, new ColorChangeListener() {
			@Override
			public void colorChanged(int color) {
				SharedPreferences.Editor editor = common.edit();
				editor.putString(key, "#" + Integer.toHexString(color));
				editor.commit();
			}
		}, Color.parseColor(color));

		ret.show();

		return ret;
	}
}
