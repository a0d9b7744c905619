/*
 * Runs layoutButtons once the dialog is shown, catching and printing any exception so a layout
 * failure does not escape the show callback.
 */
package com.brimetia.mms.ui.ios;

import android.content.DialogInterface;

class DialogShowListener implements DialogInterface.OnShowListener {

    final IosDialog dialog;

    DialogShowListener(IosDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onShow(DialogInterface dialog) {
        try {
            this.dialog.layoutButtons();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
