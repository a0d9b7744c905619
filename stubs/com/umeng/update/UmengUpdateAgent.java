package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the umeng update SDK: no update is ever found, so the listener hears status 1
 * ("no update").
 */
public class UmengUpdateAgent {

    private static UmengUpdateListener listener;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener l) {
        listener = l;
    }

    public static void update(Context context) {
        if (listener != null) {
            // Called synchronously here with no server check; the real agent answers after
            // querying its server.
            listener.onUpdateReturned(1, null);
        }
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }
}
