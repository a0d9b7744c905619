package com.brimetia.mms.ui;

import android.content.DialogInterface;

/**
 * Turns a dialog click into a contact selection. The clicked position picks the entry from the
 * recipients adapter, and that entry is passed on with the replace flag fixed at construction. The
 * dialog is dismissed afterwards.
 */
class ContactSelectedListener implements DialogInterface.OnClickListener {
    final ComposeMessageActivity activity;
    final boolean replace;

    ContactSelectedListener(ComposeMessageActivity composeMessageActivity, boolean replace) {
        this.activity = composeMessageActivity;
        this.replace = replace;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.onContactSelected(this.activity.recipientsAdapter.getEntry(i), this.replace);
        dialogInterface.dismiss();
    }
}
