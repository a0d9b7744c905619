/*
 * Keeps two status-bar notifications in step with the SMS provider, each under its own fixed ID so
 * that posting again replaces the previous one. updateNotifications counts unread inbox rows,
 * builds the title, text and tap target from them, and adds ticker, sound and vibration only when
 * the call reports a new message. Vibration and LEDs depend on several preferences, the ringer
 * mode and the call state. updateStatus counts failed messages and shows or cancels a separate
 * notification.
 */
package com.brimetia.mms.transaction;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.telephony.TelephonyManager;

import com.brimetia.mms.R;
import com.brimetia.mms.ui.ComposeMessageActivity;
import com.brimetia.mms.ui.ConversationList;
import com.brimetia.mms.ui.MessagingPreferenceActivity;
import com.brimetia.mms.ui.cb.SendingRingCb;

import unnamed.Recipient;
import unnamed.ResourceUtil;

/**
 * The new-message notification (the unread count; gone when nothing is unread) and the
 * failed-send one.
 */
public class NotificationUpdater {
	/**
	 * Different from FAILED_NOTIFICATION_ID so that both notifications can be shown at once.
	 */
	static final int NOTIFICATION_ID = 123;
	static final int FAILED_NOTIFICATION_ID = 789;

	/** Re-posts or cancels the new-message notification; isNew with playSound sounds the ringtone. */
	public static void updateNotifications(Context context, boolean isNew, boolean playSound) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Unread inbox rows, newest first, so the first row is the latest message.
		Cursor c = context.getContentResolver().query(Telephony.Sms.Inbox.CONTENT_URI,
				new String[] { "thread_id", "address", "body" }, "read = 0", null, "date DESC");
		int count = c == null ? 0 : c.getCount();
		// Zero unread messages or notifications turned off both cancel the notification instead of
		// posting an empty one.
		if (count == 0 || !prefs.getBoolean("pref_key_enable_notifications", true)) {
			if (c != null) c.close();
			nm.cancel(NOTIFICATION_ID);
			return;
		}
		// The newest row supplies the thread, the sender name and the text shown.
		c.moveToFirst();
		long threadId = c.getLong(0);
		String from = Recipient.get(context, c.getString(1)).getName();
		String body = c.getString(2);
		boolean oneThread = true;
		// Checks every unread row: if all three unread messages are in thread 7, for example, a
		// tap opens thread 7; one row from any other thread makes it open the conversation list.
		while (c.moveToNext()) {
			if (c.getLong(0) != threadId) oneThread = false;
		}
		c.close();

		// With content hiding on, the body becomes a generic string, and that string is also what
		// the ticker uses.
		if (!prefs.getBoolean("pref_key_auto_showcontent_in_notify", true)) {
			body = context.getString(R.string.notification_new_message);
		}
		Intent open = oneThread ? ComposeMessageActivity.createIntent(context, threadId)
				: new Intent(context, ConversationList.class);
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The icon name comes from a preference; an unknown name resolves to 0, so the built-in
		// icon is used.
		int icon = ResourceUtil.getResourceIdQuietly(context, "drawable",
				prefs.getString("pref_key_notify_icon", "stat_notify_sms"));
		// Title and text depend on the count: with 1 unread the title is the sender and the text
		// is the body; with 3 the title is the formatted count and the text is "sender: body" of
		// the newest message.
		Notification.Builder builder = new Notification.Builder(context)
				.setSmallIcon(icon != 0 ? icon : R.drawable.stat_notify_sms)
				.setContentTitle(count == 1 ? from : context.getString(R.string.notification_new_messages, count))
				.setContentText(count == 1 ? body : from + ": " + body)
				.setNumber(count)
				.setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT))
				.setWhen(System.currentTimeMillis());
		// A refresh without isNew updates the count and text with no ticker, sound or vibration.
		if (isNew) {
			builder.setTicker(from + ": " + body);
			String ring = prefs.getString("pref_key_ringtone", MessagingPreferenceActivity.defaultRingtonePath);
			// A content: URI is handed to the notification as its sound; any other non-empty value
			// is played through ResourceUtil.playAssetSound; an empty value plays nothing.
			if (playSound && ring.startsWith("content:")) {
				builder.setSound(Uri.parse(ring));
			} else if (playSound && ring.length() > 0) {
				ResourceUtil.playAssetSound(context, ring);
			}
			// Vibrate always, or only while the ringer is not normal; during a call only if allowed.
			String vibrateWhen = prefs.getString("pref_key_vibrateWhen", "never");
			int ringer = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
			int call = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getCallState();
			// && binds tighter than ||, so this means "always", or "silent" while the ringer is
			// not normal; after that, during a call it also needs the vibrate-in-call preference.
			if ((vibrateWhen.equals("always") || vibrateWhen.equals("silent") && ringer != AudioManager.RINGER_MODE_NORMAL)
					&& (call == TelephonyManager.CALL_STATE_IDLE || prefs.getBoolean("pref_key_mms_notification_vibrate_call", true))) {
				// The value "custom", in any letter case, switches to the user's own
				// comma-separated pattern.
				String pattern = prefs.getString("pref_key_mms_notification_vibrate_pattern", "");
				if (pattern.equalsIgnoreCase("custom")) {
					pattern = prefs.getString("pref_key_mms_notification_vibrate_pattern_custom", "0,1200");
				}
				long[] times = null;
				// The pattern is used only when the custom-vibration preference is on. "0,1200"
				// becomes {0, 1200}; "0,abc" throws, so times is null and the default vibration is
				// used.
				if (prefs.getBoolean("pref_key_mms_notification_vibrate_custom", false) && pattern.length() > 0) {
					try {
						String[] parts = pattern.split(",");
						times = new long[parts.length];
						for (int i = 0; i < parts.length; i++) times[i] = Long.parseLong(parts[i].trim());
					} catch (NumberFormatException e) {
						times = null; // a mistyped pattern keeps the usual vibration
					}
				}
				if (times != null) {
					builder.setVibrate(times);
				} else {
					builder.setDefaults(Notification.DEFAULT_VIBRATE);
				}
			}
		}
		// LED colour and on/off times come from preferences, defaulting to green with 600 ms on
		// and 600 ms off.
		if (SendingRingCb.getBlinkLed(context)) {
			builder.setLights(prefs.getInt("pref_led_color_key", Color.GREEN),
					prefs.getInt("pref_key_led_speedon", 600), prefs.getInt("pref_key_led_speedoff", 600));
		}
		nm.notify(NOTIFICATION_ID, builder.getNotification());
	}

	/** Shows the failed-send notification while a failed message exists, else cancels it. */
	public static void updateStatus(Context context) {
		// Counts SMS rows whose type is the failed type; only the number of rows is used.
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Cursor c = context.getContentResolver().query(Telephony.Sms.CONTENT_URI, new String[] { "_id" },
				"type = ?", new String[] { String.valueOf(Telephony.Sms.MESSAGE_TYPE_FAILED) }, null);
		int count = c == null ? 0 : c.getCount();
		if (c != null) c.close();
		if (count == 0) {
			nm.cancel(FAILED_NOTIFICATION_ID);
			return;
		}
		Intent open = new Intent(context, ConversationList.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		nm.notify(FAILED_NOTIFICATION_ID, new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.stat_notify_error)
				.setContentTitle(context.getString(R.string.notification_failed))
				.setNumber(count)
				.setContentIntent(PendingIntent.getActivity(context, 1, open, PendingIntent.FLAG_UPDATE_CURRENT))
				.getNotification());
	}
}
