/*
 * Mutable holder for one thread, either filled by ConversationData.fromCursor through its
 * package-private fields or built empty. get queries THREADS_URI for the id, and markAsRead writes
 * read and seen back through getUri. The getters return the cached values without reading the
 * provider again.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;

/**
 * A snapshot of one thread of the SMS/MMS provider: its recipients, snippet, date and state.
 * A conversation with thread id 0 has no thread yet (a new message); its first message or draft
 * creates one.
 */
public class Conversation {
    /**
     * While this is 0, getUri returns null and markAsRead returns early.
     */
    long threadId;
    String snippet = "";
    long date;
    /**
     * Defaults to true, so a new conversation counts as read and markAsRead skips it.
     */
    boolean read = true;
    boolean locked;
    boolean error;
    int messageCount;
    boolean hasAttachment;
    RecipientList recipients = new RecipientList();

    Conversation() {
    }

    /** The thread with this id, or a new conversation for an id of 0 or less. */
    public static Conversation get(Context context, long threadId) {
        // Example: get(ctx, 42) returns the provider's row 42. If there is no such row, or the
        // query returns null, a blank conversation with threadId 42 comes back. get(ctx, -5) gives
        // threadId 0.
        if (threadId > 0) {
            Cursor c = context.getContentResolver().query(ConversationData.THREADS_URI,
                    ConversationData.PROJECTION, "_id=?", new String[] { String.valueOf(threadId) }, null);
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        return ConversationData.fromCursor(context, c);
                    }
                } finally {
                    // The cursor is closed in finally, after fromCursor has read the row.
                    c.close();
                }
            }
        }
        Conversation conv = new Conversation();
        conv.threadId = threadId > 0 ? threadId : 0;
        return conv;
    }

    /** A new conversation: no thread yet and no recipients. */
    public static Conversation createNew(Context context) {
        // Gives the same result as get with an id of 0, but makes no query.
        return new Conversation();
    }

    /** The recipients of a new conversation; the thread follows from them when the first message is stored. */
    public void setRecipients(RecipientList recipients) {
        this.recipients = recipients;
    }

    /** Marks every message of the thread read and seen. */
    public void markAsRead(Context context) {
        // The write runs only for a real thread whose cached flag says unread; afterwards the flag
        // is set without reading the provider again.
        if (threadId > 0 && !read) {
            ContentValues values = new ContentValues(2);
            values.put("read", 1);
            values.put("seen", 1);
            // Only rows still at read=0 are updated, and both read and seen become 1.
            context.getContentResolver().update(getUri(), values, "read=?", new String[] { "0" });
            read = true;
        }
    }

    /** content://mms-sms/conversations/<thread id>: the messages of the thread. */
    public Uri getUri() {
        return threadId > 0 ? Uri.withAppendedPath(Telephony.Threads.CONTENT_URI, String.valueOf(threadId)) : null;
    }

    public long getThreadId() {
        return threadId;
    }

    /** The thread's snippet (the latest message's text); never null. */
    public String getSubject() {
        return snippet;
    }

    public long getDate() {
        return date;
    }

    /** True when the thread has no unread message. */
    public boolean isRead() {
        return read;
    }

    /** True when the thread has locked messages. */
    public boolean isLocked() {
        return locked;
    }

    /** True when a message of the thread failed to send. */
    public boolean hasError() {
        return error;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public boolean hasAttachment() {
        return hasAttachment;
    }

    public RecipientList getRecipients() {
        return recipients;
    }

    public String toString() {
        return "[" + recipients.join(",") + " thread " + threadId + "]";
    }
}
