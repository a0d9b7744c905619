/*
 * Adds a batch of attachments of one MIME type to the compose activity, taking the first count
 * URIs in list order. It then stops the pending progress task on the activity handler and
 * dismisses the progress dialog. All inputs are fixed at construction, so the runnable can be
 * posted and run later.
 */
package com.brimetia.mms.ui;

import android.app.AlertDialog;
import android.net.Uri;

import java.util.ArrayList;

class AttachmentsInsertRunnable implements Runnable {
    final String mimeType;
    final Runnable progressTask;
    final ComposeMessageActivity activity;
    final int count;
    final AlertDialog progressDialog;
    final ArrayList uris;

    /**
     * count must not exceed the list size, or get() throws IndexOutOfBoundsException.
     */
    AttachmentsInsertRunnable(ComposeMessageActivity composeMessageActivity, int count, ArrayList uris, String mimeType, Runnable progressTask, AlertDialog progressDialog) {
        this.activity = composeMessageActivity;
        this.count = count;
        this.uris = uris;
        this.mimeType = mimeType;
        this.progressTask = progressTask;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        // count bounds the loop, not uris.size(); a count of 0 adds nothing but still clears the
        // progress UI.
        for(int index = 0; index < this.count; ++index) {
            this.activity.addAttachment(this.mimeType, (Uri)this.uris.get(index), true);
        }

        // Removing the callback keeps the progress task from firing after the inserts are done.
        this.activity.handler.removeCallbacks(this.progressTask);
        this.progressDialog.dismiss();
    }
}
