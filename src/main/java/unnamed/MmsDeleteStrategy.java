/*
 * Gives AutoDeleteManager the MMS limit from preferences and the deletion step. deleteBeyond works
 * for any provider Uri whose rows have thread_id, locked and date columns.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Telephony;

/**
 * Auto-delete for MMS: keeps the newest messages of a thread up to the limit; locked ones stay.
 */
public class MmsDeleteStrategy extends AutoDeleteManager {

	@Override
	protected void deleteOldMessages(Context context, long threadId, int numberKeep) {
		deleteBeyond(context, Telephony.Mms.CONTENT_URI, threadId, numberKeep);
	}

	@Override
	public int getDeleteLimit(Context context) {
		// The default of 20 applies until the user stores another value.
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_key_max_mms_per_thread", 20);
	}

	/** Deletes the thread's unlocked messages past the newest numberKeep of them. */
	static void deleteBeyond(Context context, Uri uri, long threadId, int numberKeep) {
		Cursor cursor = context.getContentResolver().query(uri, new String[] { "_id" },
				"thread_id = ? AND locked = 0", new String[] { String.valueOf(threadId) }, "date DESC");
		if (cursor == null) return;
		try {
			// Rows arrive newest first and locked rows are excluded, so n counts unlocked rows
			// only. With numberKeep 20 and 25 unlocked rows, rows n=20..24 (the five oldest) are
			// deleted one at a time. A numberKeep of zero or below deletes every unlocked row.
			for (int n = 0; cursor.moveToNext(); n++) {
				if (n >= numberKeep) {
					context.getContentResolver().delete(ContentUris.withAppendedId(uri, cursor.getLong(0)), null, null);
				}
			}
		} finally {
			cursor.close();
		}
	}
}
