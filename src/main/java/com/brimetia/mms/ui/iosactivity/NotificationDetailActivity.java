/*
 * Builds the notification settings screen from array resources and keeps pref_key_ringtone up to
 * date. initContent turns each name in LISTS into a plain item. showRingtonePicker starts the
 * system picker with REQUEST_RINGTONE, and onActivityResult stores the chosen content Uri and
 * refreshes the rows; getRingtoneName then shows that tone by its title.
 */
package com.brimetia.mms.ui.iosactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.brimetia.mms.ui.ios.StatusItemRegistry;

import unnamed.ResourceUtil;

/**
 * Settings screen for sending sounds, signatures and the ways a new message is announced. It also
 * picks the system notification ringtone.
 */
public class NotificationDetailActivity extends IosCommonSettingActivity {
	/**
	 * Request code that ties the picker's result back to onActivityResult.
	 */
	static final int REQUEST_RINGTONE = 30;

	/**
	 * Array resource names, one list each, added in this order.
	 */
	private static final String[] LISTS = {
		"base_iphone_setting", "sending_ring", "signature", "iphone_notification",
		"iphone_notification_detail", "iphone_notification_vibrate", "iphone_receive_block",
		"iphone_receive_led", "iphone_receive_popup", "iphone_receive_screenlock"
	};

	@Override
	protected void initContent() {
		setTitle(ResourceUtil.getResId(this, "string", "pref_title_notification_setting"));
		StatusItemRegistry registry = buildSettingList();
		for (String name : LISTS)
			addPlainItem(registry, ResourceUtil.getResId(this, "array", name), "");
	}

	/**
	 * Title of the tone in pref_key_ringtone: a system tone by its title, an asset tone
	 * ("ring/sms-Tri-tone.mp3") by its file name without extension, otherwise "".
	 */
	public static String getRingtoneName(Context context) {
		String value = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_key_ringtone", "");
		if (TextUtils.isEmpty(value))
			return "";
		// A content: value is a system tone Uri. A missing tone, or any failure during the lookup,
		// gives "" rather than an error.
		if (value.startsWith("content:")) {
			try {
				Ringtone ringtone = RingtoneManager.getRingtone(context, Uri.parse(value));
				String title = ringtone != null ? ringtone.getTitle(context) : null;
				return title != null ? title : "";
			} catch (Exception e) {
				return "";
			}
		}
		// Example: ring/sms-Tri-tone.mp3 gives sms-Tri-tone. A name with no dot, or with its only
		// dot at index 0, is returned whole.
		if (value.startsWith("ring/")) {
			String name = value.substring(value.lastIndexOf('/') + 1);
			int dot = name.lastIndexOf('.');
			return dot > 0 ? name.substring(0, dot) : name;
		}
		return "";
	}

	/**
	 * Opens the system tone picker; the tone picked comes back to the calling screen, which is
	 * this one.
	 */
	public static void showRingtonePicker(Context context) {
		// startActivityForResult needs an Activity, so any other context returns without opening
		// anything.
		if (!(context instanceof Activity))
			return;
		Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
		// The picker lists no Silent entry.
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
		String value = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_key_ringtone", "");
		// Only a content: value can be preselected; the picker does not know about asset tones
		// under ring/.
		if (value.startsWith("content:"))
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(value));
		// A missing picker activity is logged and ignored.
		try {
			((Activity) context).startActivityForResult(intent, REQUEST_RINGTONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes, a cancelled pick and a null intent all leave the preference
		// unchanged.
		if (requestCode != REQUEST_RINGTONE || resultCode != RESULT_OK || data == null)
			return;
		Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
		if (uri != null) {
			// The value is written with commit before the rows are refreshed.
			PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putString("pref_key_ringtone", uri.toString()).commit();
			refreshItems();
		}
	}
}
