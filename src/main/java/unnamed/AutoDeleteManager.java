package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

public abstract class AutoDeleteManager
{    
    private static FastDeleteStrategy firstStrategy;
    private static SlowDeleteStrategy secondStrategy;

    public static FastDeleteStrategy getFirstStrategy()
    {
        if (firstStrategy == null)
        {
            firstStrategy = new FastDeleteStrategy();
        }
        return firstStrategy;
    }

    public static SlowDeleteStrategy getSecondStrategy()
    {
        if (secondStrategy == null)
        {
            secondStrategy = new SlowDeleteStrategy();
        }
        return secondStrategy;
    }

    public void runAutoDelete(Context context, long threadId)
    {
        if (isAutoDeleteEnabled(context))
        {
            deleteOldMessages(context, threadId, getDeleteLimit(context));
        }
    }

    protected abstract void deleteOldMessages(Context context, long threadId, int numbeyKeep);

    public static boolean isAutoDeleteEnabled(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_key_auto_delete", false);
    }

    public abstract int getDeleteLimit(Context context);
}
