/*
 * Handles each forwarded SMS inside onStartCommand: it decodes the parts, drops blocked senders,
 * sends class-0 messages to ClassZeroActivity, and otherwise stores the message, runs auto-delete
 * on the thread, refreshes the notification and may open the popup. The static flags running and
 * busy let other classes ask about the service without binding to it. getMessages and storeMessage
 * are static, so other code can decode and store messages the same way.
 */
package com.brimetia.mms.transaction;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.util.Log;

import com.brimetia.mms.ui.ClassZeroActivity;
import com.brimetia.mms.ui.brimeTiaPopMessage;

import unnamed.AutoDeleteManager;
import unnamed.Recipient;
import unnamed.ScreenLockHelper;

/**
 * Receives the SMS that SmsReceiver hands over: stores it in the inbox of its thread, refreshes
 * the new-message notification and opens the popup. A class-0 message opens ClassZeroActivity
 * instead and is stored only if the user saves it.
 */
public class SmsReceiverService extends Service {
	/**
	 * Static, so it reflects whether an instance exists, not any one instance; the context
	 * arguments of the query methods are not used.
	 */
	private static boolean running;
	/**
	 * A counter, not a flag, raised and lowered around each command that onStartCommand runs.
	 */
	private static int busy;

	/** True while the service is alive; it stays up once started. */
	public static boolean isRunning(Context context) {
		return running;
	}

	/** True while a message is being handled. */
	public static boolean isBusy(Context context) {
		return busy > 0;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		running = true;
	}

	@Override
	public void onDestroy() {
		running = false;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The finally block lowers the counter even when handling throws, so isBusy cannot stay
		// true after a failure.
		busy++;
		try {
			if (intent != null) handleSmsReceived(intent);
		} catch (RuntimeException e) {
			Log.e("SmsReceiverService", "cannot handle the message", e);
		} finally {
			busy--;
		}
		// Not restarted with a null intent after being killed; the null check above still guards
		// against one.
		return START_NOT_STICKY;
	}

	private void handleSmsReceived(Intent intent) {
		SmsMessage[] msgs = getMessages(intent);
		// No pdus extra means nothing to store or show.
		if (msgs.length == 0) return;
		// The sender is read from the first part; all parts of one broadcast belong to the same
		// message.
		String address = msgs[0].getDisplayOriginatingAddress();
		// A sender blocked from the conversation list is dropped.
		if (Recipient.get(this, address).isBlocked()) return;
		// Only the first PDU and the format go to ClassZeroActivity, and nothing is stored or
		// notified here.
		if (msgs[0].getMessageClass() == SmsMessage.MessageClass.CLASS_0) {
			startActivity(new Intent(this, ClassZeroActivity.class)
					.putExtra("pdu", msgs[0].getPdu())
					.putExtra("format", intent.getStringExtra("format"))
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			return;
		}
		// Stored unread, so the notification count below includes this message.
		Uri uri = storeMessage(this, msgs, false);
		// A failed insert stops everything after it: no auto-delete, notification or popup.
		if (uri == null) return;
		// Finds the same thread that storeMessage used, because it is looked up with the same
		// address.
		long threadId = Telephony.Threads.getOrCreateThreadId(this, address);
		AutoDeleteManager.getSmsStrategy().runAutoDelete(this, threadId);
		NotificationUpdater.updateNotifications(this, true, true);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		// The popup is skipped when it is turned off, or when the screen is locked and popups
		// while locked are off.
		if (!prefs.getBoolean("pref_key_auto_pop_message", true)
				|| (km.inKeyguardRestrictedInputMode() && !prefs.getBoolean("pref_key_popup_when_locked", true))) {
			return;
		}
		if (prefs.getBoolean("pref_auto_screen_on_key", true)) {
			ScreenLockHelper.wake(this);
		}
		boolean showContent = prefs.getBoolean("pref_key_auto_pop_message_showcontent", true);
		startActivity(new Intent(this, brimeTiaPopMessage.class)
				.setData(uri)
				.putExtra("subject", Recipient.get(this, address).getName())
				.putExtra("content", showContent ? getBody(msgs) : "")
				.putExtra("threadid", threadId)
				.putExtra("address", address)
				.putExtra("mmstype", "sms")
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/** The parts of one message, from the broadcast's "pdus". */
	public static SmsMessage[] getMessages(Intent intent) {
		// On Android 6.0 and later, with a format present, it is passed to the parser; otherwise
		// the single-argument form is used.
		Object[] pdus = (Object[]) intent.getSerializableExtra("pdus");
		String format = intent.getStringExtra("format");
		if (pdus == null) return new SmsMessage[0];
		SmsMessage[] msgs = new SmsMessage[pdus.length];
		for (int i = 0; i < pdus.length; i++) {
			msgs[i] = format != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? SmsMessage.createFromPdu((byte[]) pdus[i], format)
					: SmsMessage.createFromPdu((byte[]) pdus[i]);
		}
		return msgs;
	}

	/**
	 * Joins the parts in order and skips parts whose body is null, so a three-part message is
	 * stored as one text.
	 */
	private static String getBody(SmsMessage[] msgs) {
		StringBuilder body = new StringBuilder();
		for (SmsMessage m : msgs) {
			if (m.getDisplayMessageBody() != null) body.append(m.getDisplayMessageBody());
		}
		return body.toString();
	}

	/** Stores the message in the inbox of its sender's thread (created when new). */
	public static Uri storeMessage(Context context, SmsMessage[] msgs, boolean read) {
		// The read argument sets both read and seen; the receive path here passes false.
		String address = msgs[0].getDisplayOriginatingAddress();
		ContentValues values = new ContentValues();
		values.put("address", address);
		values.put("body", getBody(msgs));
		values.put("date", System.currentTimeMillis());
		values.put("read", read ? 1 : 0);
		values.put("seen", read ? 1 : 0);
		values.put("thread_id", Telephony.Threads.getOrCreateThreadId(context, address));
		return context.getContentResolver().insert(Telephony.Sms.Inbox.CONTENT_URI, values);
	}
}
