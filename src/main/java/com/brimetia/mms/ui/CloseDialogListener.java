/*
 * Dismisses the dialog it is attached to and then finishes the owning ClassZeroActivity; the index
 * of the pressed button is ignored.
 */
package com.brimetia.mms.ui;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
    
    final ClassZeroActivity activity;

    CloseDialogListener(ClassZeroActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();    
    }

}
