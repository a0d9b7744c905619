package com.brimetia.mms.ui;

import android.app.AlertDialog;

/**
 * Shows the dialog given at construction when run, so a confirmation can be displayed from a
 * posted task.
 */
class ShowDialogRunnable implements Runnable {
    final ComposeMessageActivity activity;
    final AlertDialog confirmDialog;

    ShowDialogRunnable(ComposeMessageActivity composeMessageActivity, AlertDialog alertDialog) {
        this.activity = composeMessageActivity;
        this.confirmDialog = alertDialog;
    }

    @Override
    public void run() {
        this.confirmDialog.show();
    }
}
