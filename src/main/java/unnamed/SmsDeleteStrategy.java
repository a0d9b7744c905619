/*
 * Supplies the SMS side of auto-delete: the shared trimming helper run on the SMS table, and the
 * per-thread limit read from preferences.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;
import android.provider.Telephony;

/**
 * Auto-delete for SMS: keeps the newest messages of a thread up to the limit; locked ones stay.
 */
public class SmsDeleteStrategy extends AutoDeleteManager {

	@Override
	protected void deleteOldMessages(Context context, long threadId, int numberKeep) {
		MmsDeleteStrategy.deleteBeyond(context, Telephony.Sms.CONTENT_URI, threadId, numberKeep);
	}

	@Override
	public int getDeleteLimit(Context context) {
		// The limit is 200 when the preference was never saved.
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_key_max_sms_per_thread", 200);
	}
}
