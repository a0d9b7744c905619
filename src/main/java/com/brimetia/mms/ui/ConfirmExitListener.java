/*
 * Saves the message, then dismisses the dialog and finishes the activity.
 */
package com.brimetia.mms.ui;

import android.content.DialogInterface;

class ConfirmExitListener implements DialogInterface.OnClickListener {

    final ClassZeroActivity activity;
    
    ConfirmExitListener(ClassZeroActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    public void onClick(DialogInterface dialog, int which) {
        // Set before saveMessage is called, so the flag is already in place when it runs.
        activity.saveRequested = true;
        activity.saveMessage();
        dialog.dismiss();
        activity.finish();    
    }

}
