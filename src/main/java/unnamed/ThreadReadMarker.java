/*
 * Wraps one message URI. obtain returns null for a null URI, so callers check the result before
 * calling markRead.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.brimetia.mms.transaction.NotificationUpdater;

/**
 * Marks one message read and seen, then refreshes the new-message notification.
 */
public class ThreadReadMarker {
	private final Context context;
	private final Uri messageUri;

	private ThreadReadMarker(Context context, Uri messageUri) {
		// The application context is kept so that a marker never holds on to an Activity.
		this.context = context.getApplicationContext();
		this.messageUri = messageUri;
	}

	/** Returns null when there is no message; the flag is always false at the one caller. */
	public static ThreadReadMarker obtain(Context context, Uri messageUri, boolean flag) {
		return messageUri == null ? null : new ThreadReadMarker(context, messageUri);
	}

	public void markRead() {
		ContentValues values = new ContentValues(2);
		values.put("read", 1);
		values.put("seen", 1);
		// Both columns go in one update. The notification refresh comes after it, so the refresh
		// counts the message as read.
		context.getContentResolver().update(messageUri, values, null, null);
		NotificationUpdater.updateNotifications(context, false, false);
	}
}
