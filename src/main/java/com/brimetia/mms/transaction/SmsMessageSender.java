/*
 * Implements MessageSender for SMS. sendMessage validates the input, resolves the thread, prepares
 * the parts once, then for each address stores an outbox row and passes a send runnable and a
 * refusal runnable to RateLimiter. The send runnable hands the parts to SmsManager and marks the
 * row sent; the refusal runnable marks it failed and asks NotificationUpdater to refresh the
 * failed-send notification. Auto-delete runs on the thread once all addresses have been passed on.
 */
package com.brimetia.mms.transaction;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.telephony.SmsManager;

import com.brimetia.mms.ui.cb.SendingRingCb;
import com.google.iphonestyle.mms.MmsException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import unnamed.AutoDeleteManager;
import unnamed.RateLimiter;

/**
 * Sends a text to each address: the message is stored in the outbox of its thread (the thread is
 * found or created from the addresses when threadId is 0 or less), handed to SmsManager, divided
 * into parts when it is too long for one SMS, and moved to the sent box. Past the send-rate limit
 * the handing over waits for the user's Yes; after a No it is marked failed. A delivery report is
 * asked for when pref_key_sms_delivery_reports is on. With pref_key_sms_split_160 the text goes as
 * separate messages of 160 characters each; pref_key_message_delay_send (seconds) delays the handing
 * over. The caller adds any signature to the text.
 */
public class SmsMessageSender extends MessageSender {
    /**
     * Action of the delivery-report broadcast; the intent's data is the outbox row URI, which
     * identifies the message.
     */
    public static final String ACTION_DELIVERY_REPORT = "com.brimetia.mms.transaction.DELIVERY_REPORT";

    private final String[] dests;
    private final String body;

    public SmsMessageSender(Context context, String[] dests, String body, long threadId) {
        super(context, threadId);
        this.dests = dests;
        this.body = body;
    }

    @Override
    public void sendMessage(long token) throws MmsException {
        // Addresses are trimmed, so " 555 1234 " is stored and sent as "555 1234".
        ArrayList<String> addresses = new ArrayList<String>();
        if (dests != null) {
            for (String dest : dests) {
                // Empty addresses are skipped.
                if (dest != null && dest.trim().length() > 0) {
                    addresses.add(dest.trim());
                }
            }
        }
        // Checked before anything is stored, so bad input leaves no outbox rows behind.
        if (body == null || addresses.isEmpty()) {
            throw new MmsException("Null message body or no recipients.");
        }
        // The resolved id is stored in the field, so a later call on the same sender reuses the
        // thread.
        if (threadId <= 0) {
            Set<String> recipients = new HashSet<String>(addresses);
            try {
                threadId = Telephony.Threads.getOrCreateThreadId(context, recipients);
            } catch (RuntimeException e) {
                // Provider failures are rethrown as the checked MmsException that callers already
                // handle.
                throw new MmsException(e);
            }
        }
        boolean report = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_key_sms_delivery_reports", false);
        final SmsManager smsManager = SmsManager.getDefault();
        // Split at 160: pieces of 160 characters, each sent as a message of its own.
        final boolean split160 = SendingRingCb.getBooleanKey(context, "pref_key_sms_split_160", false);
        // SmsManager.divideMessage is used only when splitting at 160 is off; otherwise the list
        // is filled just below.
        final ArrayList<String> parts = split160 ? new ArrayList<String>() : smsManager.divideMessage(body);
        if (split160) {
            // A 350-character text becomes parts of 160, 160 and 30 characters, each sent as a
            // message of its own.
            for (int i = 0; i < body.length(); i += 160) {
                parts.add(body.substring(i, Math.min(body.length(), i + 160)));
            }
        }
        // Seconds; 0 or less means no delay.
        final int delay = SendingRingCb.getIntKey(context, "pref_key_message_delay_send", 0);
        RateLimiter limiter = RateLimiter.getInstance(context);
        for (final String address : addresses) {
            // One outbox row per address, all in the same thread.
            ContentValues values = new ContentValues();
            values.put(Telephony.Sms.ADDRESS, address);
            values.put(Telephony.Sms.BODY, body);
            values.put(Telephony.Sms.DATE, System.currentTimeMillis());
            values.put(Telephony.Sms.READ, 1);
            values.put(Telephony.Sms.SEEN, 1);
            values.put(Telephony.Sms.TYPE, Telephony.Sms.MESSAGE_TYPE_OUTBOX);
            values.put(Telephony.Sms.THREAD_ID, threadId);
            // Pending while a delivery report is expected; otherwise no status.
            values.put(Telephony.Sms.STATUS, report ? Telephony.Sms.STATUS_PENDING : Telephony.Sms.STATUS_NONE);
            // May be null when the insert fails; the send still happens, but the row cannot later
            // be marked sent or failed.
            final Uri uri = context.getContentResolver().insert(Telephony.Sms.Outbox.CONTENT_URI, values);

            // Only the last part asks for the delivery report.
            final PendingIntent delivery = report ? PendingIntent.getBroadcast(context, 0,
                    new Intent(ACTION_DELIVERY_REPORT, uri), 0) : null;
            // Picks the send path: each 160-character piece as a single message, several parts as
            // one multipart message, or one part as a plain text.
            final Runnable send = new Runnable() {
                public void run() {
                    if (split160) {
                        for (int i = 0; i < parts.size(); i++) {
                            smsManager.sendTextMessage(address, null, parts.get(i), null,
                                    i == parts.size() - 1 ? delivery : null);
                        }
                    } else if (parts.size() > 1) {
                        ArrayList<PendingIntent> deliveries = new ArrayList<PendingIntent>();
                        for (int i = 0; i < parts.size(); i++) {
                            deliveries.add(i == parts.size() - 1 ? delivery : null);
                        }
                        smsManager.sendMultipartTextMessage(address, null, parts, null, deliveries);
                    } else {
                        smsManager.sendTextMessage(address, null, body, null, delivery);
                    }
                    // Marked sent right after being handed to SmsManager; no sent-result intent is
                    // passed, so the row does not wait for radio confirmation.
                    if (uri != null) {
                        ContentValues sent = new ContentValues(1);
                        sent.put(Telephony.Sms.TYPE, Telephony.Sms.MESSAGE_TYPE_SENT);
                        context.getContentResolver().update(uri, sent, null, null);
                    }
                }
            };
            // Past the send-rate limit the message waits in the outbox for the user's Yes; then it
            // waits the send delay (seconds) there.
            limiter.sendWhenAllowed(delay <= 0 ? send : new Runnable() {
                public void run() {
                    new Handler(Looper.getMainLooper()).postDelayed(send, delay * 1000L);
                }
            }, new Runnable() {
                // Refused by the user: the message leaves the outbox as a failed send.
                public void run() {
                    if (uri != null) {
                        ContentValues failed = new ContentValues(1);
                        failed.put(Telephony.Sms.TYPE, Telephony.Sms.MESSAGE_TYPE_FAILED);
                        context.getContentResolver().update(uri, failed, null, null);
                        NotificationUpdater.updateStatus(context);
                    }
                }
            });
        }
        // Runs as soon as all addresses are passed to the limiter, possibly while sends are still
        // waiting for a Yes or for the delay.
        AutoDeleteManager.getSmsStrategy().runAutoDelete(context, threadId);
    }
}
