/*
 * Shows a one-button alert with a warning icon, a title and a message.
 */
package com.brimetia.mms.ui;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Dialog helpers of the compose screen.
 */
public class DialogUtils {
    public static void showErrorDialog(Context context, String title, String message) {
        // The OK button has no listener, so tapping it only dismisses the dialog. The context has
        // to be one that can host a dialog window, such as an Activity.
        new AlertDialog.Builder(context)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
