/*
 * Immutable value built from either an SMS or an MMS provider row. Its identity is the id plus the
 * kind, so an SMS and an MMS that share an id stay distinct. The two factory methods map each
 * provider's columns and units onto the same fields, so list code can treat both kinds alike.
 */
package com.brimetia.mms.ui;

import android.database.Cursor;
import android.provider.Telephony;

/**
 * One message of a conversation as the message list shows it.
 */
public class MessageItem {
    final long msgId;
    final boolean isMms;
    final boolean outgoing;
    final String body;
    /**
     * Milliseconds for both kinds; fromMms converts from seconds.
     */
    final long date;
    /** When the sender sent it (0: not known). */
    final long dateSent;

    MessageItem(long msgId, boolean isMms, boolean outgoing, String body, long date, long dateSent) {
        this.msgId = msgId;
        this.isMms = isMms;
        this.outgoing = outgoing;
        this.body = body;
        this.date = date;
        this.dateSent = dateSent;
    }

    /** The same message read again (the list is queried anew on resume): edit mode's ticks stay on it. */
    @Override
    public boolean equals(Object o) {
        // msgId alone is not enough, because SMS and MMS ids come from separate providers.
        return o instanceof MessageItem && ((MessageItem) o).msgId == msgId && ((MessageItem) o).isMms == isMms;
    }

    @Override
    public int hashCode() {
        // Uses only the low 32 bits of msgId. An SMS and an MMS with the same id hash the same but
        // still differ in equals.
        return (int) msgId;
    }

    /** A row of content://sms (type 1 is the inbox, every other box is ours). */
    static MessageItem fromSms(Cursor c) {
        // Any box other than the inbox, such as sent, outbox or draft, counts as outgoing.
        return new MessageItem(c.getLong(c.getColumnIndexOrThrow("_id")), false,
                c.getInt(c.getColumnIndexOrThrow("type")) != Telephony.Sms.MESSAGE_TYPE_INBOX,
                c.getString(c.getColumnIndexOrThrow("body")),
                c.getLong(c.getColumnIndexOrThrow("date")), c.getLong(c.getColumnIndexOrThrow("date_sent")));
    }

    /** A row of content://mms (msg_box 1 is the inbox; the date is in seconds). */
    static MessageItem fromMms(Cursor c, String text) {
        // getColumnIndex returns -1 when the cursor has no sub column, and the subject is then
        // treated as absent instead of throwing.
        int sub = c.getColumnIndex("sub");
        String subject = sub < 0 ? null : c.getString(sub);
        // Example: subject "Hi" and text "there" give "Hi\nthere", and an empty subject gives
        // "there". For dates, 90 seconds becomes 90000 ms, and a date_sent of 0 stays 0.
        return new MessageItem(c.getLong(c.getColumnIndexOrThrow("_id")), true,
                c.getInt(c.getColumnIndexOrThrow("msg_box")) != Telephony.Mms.MESSAGE_BOX_INBOX,
                subject == null || subject.length() == 0 ? text : subject + "\n" + text,
                c.getLong(c.getColumnIndexOrThrow("date")) * 1000L, c.getLong(c.getColumnIndexOrThrow("date_sent")) * 1000L);
    }
}
