package com.brimetia.mms.ui;

import android.app.AlertDialog;
import android.net.Uri;

import java.util.ArrayList;

class AttachmentsInsertRunnable implements Runnable {
    final String acturiString;
    final Runnable cancel_progress;
    final ComposeMessageActivity activity;
    final int arrayCount;
    final AlertDialog progress_Dialog;
    final ArrayList uriaryGrid;

    /**
     * arrayCount must not exceed the list size, or get() throws IndexOutOfBoundsException.
     */
    AttachmentsInsertRunnable(ComposeMessageActivity composeMessageActivity, int i, ArrayList arrayList, String str, Runnable runnable, AlertDialog alertDialog) {
        this.activity = composeMessageActivity;
        this.arrayCount = i;
        this.uriaryGrid = arrayList;
        this.acturiString = str;
        this.cancel_progress = runnable;
        this.progress_Dialog = alertDialog;
    }

    @Override
    public void run() {
        for(int index = 0; index < this.arrayCount; ++index) {
            this.activity.addAttachment(this.acturiString, (Uri)this.uriaryGrid.get(index), true);
        }

        // Removing the pending cancel task before dismissing keeps it from running after the
        // attachments are added.
        this.activity.handler.removeCallbacks(this.cancel_progress);
        this.progress_Dialog.dismiss();
    }
}
