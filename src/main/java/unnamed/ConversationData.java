/*
 * Static gateway to the mms-sms provider. fromCursor turns one thread row into a Conversation,
 * resolving recipient ids through canonical-address and the locked state through a second query.
 * The start methods only queue work on the caller's AsyncQueryHandler, so results, with their
 * token and cookie, arrive in that handler's callbacks. The other methods touch the provider on
 * the calling thread.
 */
package unnamed;

import android.content.AsyncQueryHandler;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;
import android.text.TextUtils;

/**
 * Reads and changes threads through the SMS/MMS provider for the conversation list.
 */
public class ConversationData {
    /** The thread rows themselves (not their latest messages). */
    static final Uri THREADS_URI = Telephony.Threads.CONTENT_URI.buildUpon()
            .appendQueryParameter("simple", "true").build();
    static final Uri CANONICAL_ADDRESS_URI = Uri.parse("content://mms-sms/canonical-address");
    /**
     * Rows of locked messages; with a thread id appended, only that thread's rows.
     */
    static final Uri LOCKED_URI = Uri.parse("content://mms-sms/locked");

    /**
     * Columns that fromCursor reads. A column missing from a cursor reads as 0, "", true or an
     * empty recipient list, not as an error.
     */
    static final String[] PROJECTION = {
            Telephony.Threads._ID, Telephony.Threads.DATE, Telephony.Threads.MESSAGE_COUNT,
            Telephony.Threads.RECIPIENT_IDS, Telephony.Threads.SNIPPET, Telephony.Threads.SNIPPET_CHARSET,
            Telephony.Threads.READ, Telephony.Threads.ERROR, Telephony.Threads.HAS_ATTACHMENT };

    /** The conversation at the cursor's current row (a row of the thread query); the cursor stays put. */
    public static Conversation fromCursor(Context context, Cursor cursor) {
        Conversation conv = new Conversation();
        conv.threadId = getLong(cursor, Telephony.Threads._ID);
        conv.date = getLong(cursor, Telephony.Threads.DATE);
        // MESSAGE_COUNT is read as a long and narrowed to int.
        conv.messageCount = (int) getLong(cursor, Telephony.Threads.MESSAGE_COUNT);
        int i = cursor.getColumnIndex(Telephony.Threads.SNIPPET);
        String snippet = i < 0 ? null : cursor.getString(i);
        conv.snippet = snippet == null ? "" : snippet;
        i = cursor.getColumnIndex(Telephony.Threads.READ);
        // A missing read column counts as read, so the thread shows no unread mark.
        conv.read = i < 0 || cursor.getInt(i) != 0;
        conv.error = getLong(cursor, Telephony.Threads.ERROR) != 0;
        conv.hasAttachment = getLong(cursor, Telephony.Threads.HAS_ATTACHMENT) != 0;
        i = cursor.getColumnIndex(Telephony.Threads.RECIPIENT_IDS);
        if (i >= 0) {
            conv.recipients = getRecipients(context, cursor.getString(i));
        }
        // This costs one more provider query per row, made on the calling thread.
        conv.locked = hasLockedMessages(context, conv.threadId);
        return conv;
    }

    private static long getLong(Cursor cursor, String column) {
        int i = cursor.getColumnIndex(column);
        // A missing column gives 0 instead of passing getColumnIndex's -1 on to getLong.
        return i < 0 ? 0 : cursor.getLong(i);
    }

    /** The recipients of space-separated canonical address ids. */
    static RecipientList getRecipients(Context context, String recipientIds) {
        RecipientList list = new RecipientList();
        if (TextUtils.isEmpty(recipientIds)) {
            return list;
        }
        // Example: " 12  7 " trims to "12  7" and splits on runs of spaces into 12 and 7, with one
        // query for each.
        for (String id : recipientIds.trim().split(" +")) {
            Cursor c = context.getContentResolver().query(
                    Uri.withAppendedPath(CANONICAL_ADDRESS_URI, id), new String[] { "address" }, null, null, null);
            // An id the provider cannot resolve is skipped, so the list can be shorter than the id
            // string.
            if (c == null) {
                continue;
            }
            try {
                if (c.moveToFirst()) {
                    list.add(Recipient.get(context, c.getString(0)));
                }
            } finally {
                c.close();
            }
        }
        return list;
    }

    private static boolean hasLockedMessages(Context context, long threadId) {
        // A new conversation with id 0 has no messages to lock, so no query is made.
        if (threadId <= 0) {
            return false;
        }
        Cursor c = context.getContentResolver().query(ContentUris.withAppendedId(LOCKED_URI, threadId),
                new String[] { "_id" }, null, null, null);
        if (c == null) {
            return false;
        }
        try {
            // Any row means the thread has at least one locked message.
            return c.getCount() > 0;
        } finally {
            c.close();
        }
    }

    /** Marks every SMS and MMS seen (they stop counting as new). */
    public static void markAllSeen(Context context) {
        ContentValues values = new ContentValues(1);
        values.put("seen", 1);
        String[] args = { "0" };
        // Only rows with seen=0 are rewritten, and read is left as it is.
        context.getContentResolver().update(Telephony.Sms.CONTENT_URI, values, "seen=?", args);
        context.getContentResolver().update(Telephony.Mms.CONTENT_URI, values, "seen=?", args);
    }

    /** Queries the thread list, newest first. */
    public static void startQuery(AsyncQueryHandler handler, int token) {
        // Cancelling first drops an earlier pending query with the same token if it has not
        // started yet.
        handler.cancelOperation(token);
        handler.startQuery(token, null, THREADS_URI, PROJECTION, null, null, "date DESC");
    }

    /**
     * Queries whether a thread (or, for -1, any thread) has locked messages; the cookie is the
     * thread id as a Long.
     */
    public static void startQueryHaveLockedMessages(AsyncQueryHandler handler, int token, long threadId) {
        // Example: -1 queries all locked messages and 42 queries only thread 42; the cookie lets
        // the callback tell which query answered.
        Uri uri = threadId == -1 ? LOCKED_URI : ContentUris.withAppendedId(LOCKED_URI, threadId);
        handler.startQuery(token, Long.valueOf(threadId), uri, new String[] { "_id" }, null, null, null);
    }

    /** Nothing is cached per thread; NotificationUpdater then refreshes the notification. */
    public static void clearNotifications(Context context) {
    }

    /** Deletes every thread; locked messages only when asked. */
    public static void startDelete(AsyncQueryHandler handler, int token, boolean deleteLocked) {
        // Without deleteLocked, only rows with locked=0 are deleted; with it, the selection is
        // null and everything is deleted.
        handler.startDelete(token, null, Telephony.Threads.CONTENT_URI, deleteLocked ? null : "locked=?",
                deleteLocked ? null : new String[] { "0" });
    }

    /** Deletes one thread; locked messages only when asked. */
    public static void startDelete(AsyncQueryHandler handler, int token, boolean deleteLocked, long threadId) {
        // The same selection rule applies, limited to the thread Uri for threadId.
        handler.startDelete(token, null, ContentUris.withAppendedId(Telephony.Threads.CONTENT_URI, threadId),
                deleteLocked ? null : "locked=?", deleteLocked ? null : new String[] { "0" });
    }
}
