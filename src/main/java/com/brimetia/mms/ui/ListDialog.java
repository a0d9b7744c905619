/*
 * Builds an AlertDialog from the first entries of a string list. The title, cancel listener and
 * item listener are all optional and are applied only when show is called.
 */
package com.brimetia.mms.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * A dialog offering a list of texts; a tap on row i calls the listener with i.
 */
public class ListDialog {
    private final Context context;
    private final CharSequence title;
    private final CharSequence[] items;
    private final DialogInterface.OnCancelListener cancel;
    private DialogInterface.OnClickListener listener;

    /**
     * count rows are taken from items; title may be null; cancel (may be null) hears a cancel.
     */
    public ListDialog(Context context, int count, CharSequence title, ArrayList<String> items,
            DialogInterface.OnCancelListener cancel) {
        this.context = context;
        this.title = title;
        // count must be between 0 and items.size(); a larger value throws
        // IndexOutOfBoundsException. The rows are copied into an array, so later changes to the
        // list do not reach the dialog.
        this.items = items.subList(0, count).toArray(new CharSequence[count]);
        this.cancel = cancel;
    }

    /**
     * The listener is read only inside show, so it has to be set before show to take effect.
     */
    public void setOnItemClickListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Each call builds and shows a new dialog and returns it, so the caller can dismiss it later.
     */
    public AlertDialog show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setItems(items, listener);
        if (title != null) {
            builder.setTitle(title);
        }
        if (cancel != null) {
            builder.setOnCancelListener(cancel);
        }
        return builder.show();
    }
}
