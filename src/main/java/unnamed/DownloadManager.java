/*
 * Process-wide singleton in which each public method first calls attach. attach binds the
 * application context, registers MmsPrefListener and reads roaming and the auto-retrieve setting
 * into autoRetrieval. markState writes the st column and, like the toast methods, posts a runnable
 * to a main-looper handler, so the toast shows on the UI thread whichever thread called in.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.brimetia.mms.R;
import com.google.iphonestyle.mms.MmsException;

/**
 * Keeps the MMS auto-retrieve setting and tells the user about failed downloads. No MMSC is
 * reachable in this build, so nothing is ever downloaded.
 */
public class DownloadManager {
    /**
     * Value of st that makes markState post the failure toast.
     */
    public static final int STATE_PERMANENT_FAILURE = 0x87;

    /**
     * Monitor held while attach writes autoRetrieval.
     */
    static final Object lock = new Object();
    private static DownloadManager instance;
    /**
     * Static and read by readSettings; it is updated only when attach binds a new context.
     */
    static boolean roaming = false;

    Context context;
    boolean autoRetrieval = true;
    /**
     * Bound to the main looper, so posted toasts run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    // Preferences hold their listeners weakly, so the listener is kept here.
    private MmsPrefListener prefListener;

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    private void attach(Context ctx) {
        Context app = ctx.getApplicationContext();
        // Setup runs only when the application context differs from the stored one, which keeps
        // repeated calls cheap.
        if (context != app) {
            context = app;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
            prefListener = new MmsPrefListener(this);
            prefs.registerOnSharedPreferenceChangeListener(prefListener);
            TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
            // Roaming is sampled once per binding, not on every read.
            roaming = tm != null && tm.isNetworkRoaming();
            synchronized (lock) {
                autoRetrieval = readSettings(prefs);
            }
        }
    }

    /** Auto-retrieve is on, and when roaming only if retrieval during roaming is allowed too. */
    static boolean readSettings(SharedPreferences prefs) {
        // Example: auto-retrieve on, roaming, and the roaming preference unset (false) gives
        // false. Auto-retrieve on while not roaming gives true whatever the roaming preference
        // says.
        return prefs.getBoolean("pref_key_mms_auto_retrieval", true)
                && (!roaming || prefs.getBoolean("pref_key_mms_retrieval_during_roaming", false));
    }

    /** Turns MMS auto-retrieve on or off; the preference listener takes up the new value. */
    public void setEnabled(Context ctx, boolean enabled) {
        // attach runs first so that context is set before it is used.
        attach(ctx);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("pref_key_mms_auto_retrieval", enabled).commit();
    }

    /** Stores the download state of a message; a permanent failure is shown to the user. */
    public void markState(Context ctx, Uri uri, int state) {
        attach(ctx);
        ContentValues values = new ContentValues(1);
        values.put("st", state);
        // The update runs on the calling thread; only the toast is posted.
        context.getContentResolver().update(uri, values, null, null);
        if (state == STATE_PERMANENT_FAILURE) {
            handler.post(new MessageToastRunnable(this, uri));
        }
    }

    public void showErrorCodeToast(Context ctx, int errorCode) {
        attach(ctx);
        handler.post(new ErrorCodeToastRunnable(this, errorCode));
    }

    public void showDownloadFailedToast(Context ctx) {
        attach(ctx);
        handler.post(new ShowToastRunnable(this));
    }

    /** The failure text for a message: its subject, read from the message store. */
    String getMessage(Uri uri) throws MmsException {
        Cursor c = context.getContentResolver().query(uri, new String[] { "sub" }, null, null, null);
        if (c == null) {
            // A null cursor and an empty result both throw MmsException instead of returning null.
            throw new MmsException("Cannot read " + uri);
        }
        try {
            if (!c.moveToFirst()) {
                throw new MmsException("No message at " + uri);
            }
            String subject = c.getString(0);
            if (subject == null || subject.length() == 0) {
                // A null or empty subject is replaced by download_no_subject before it is put into
                // download_failure_message.
                subject = context.getString(R.string.download_no_subject);
            }
            return context.getString(R.string.download_failure_message, subject);
        } finally {
            c.close();
        }
    }
}
