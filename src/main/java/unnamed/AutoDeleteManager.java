/*
 * Base for message auto-delete rules: subclasses decide how many messages to keep and how to
 * remove the rest, while runAutoDelete applies them only when preference pref_key_auto_delete is
 * on. Shared SMS and MMS strategy instances are created on first request.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

public abstract class AutoDeleteManager
{    
    private static SmsDeleteStrategy smsStrategy;
    private static MmsDeleteStrategy mmsStrategy;

    public static SmsDeleteStrategy getSmsStrategy()
    {
        if (smsStrategy == null)
        {
            smsStrategy = new SmsDeleteStrategy();
        }
        return smsStrategy;
    }

    public static MmsDeleteStrategy getMmsStrategy()
    {
        if (mmsStrategy == null)
        {
            mmsStrategy = new MmsDeleteStrategy();
        }
        return mmsStrategy;
    }

    /**
     * The subclass's limit is passed as numberKeep, the count of messages left in the thread.
     */
    public void runAutoDelete(Context context, long threadId)
    {
        if (isAutoDeleteEnabled(context))
        {
            deleteOldMessages(context, threadId, getDeleteLimit(context));
        }
    }

    protected abstract void deleteOldMessages(Context context, long threadId, int numberKeep);

    public static boolean isAutoDeleteEnabled(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_key_auto_delete", false);
    }

    public abstract int getDeleteLimit(Context context);
}
