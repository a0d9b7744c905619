/*
 * Dialog button handler that, on any button press, calls the activity's static sendMessage with
 * true and then dismisses the dialog.
 */
package com.brimetia.mms.ui;

import android.content.DialogInterface;

class ComposeConfirmClickListener implements DialogInterface.OnClickListener {
    final ComposeMessageActivity activity;

    ComposeConfirmClickListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ComposeMessageActivity.sendMessage(this.activity, true);
        dialog.dismiss();
    }
}
