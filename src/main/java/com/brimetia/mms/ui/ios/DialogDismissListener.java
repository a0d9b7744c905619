/*
 * Calls DialogBuilder.releaseDialog on every dismiss to advance the shared current/previous
 * tracking; onDismiss does not check which dialog closed.
 */
package com.brimetia.mms.ui.ios;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {

    final IosDialog dialog;

    DialogDismissListener(IosDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onDismiss(DialogInterface paramDialogInterface) {
        DialogBuilder.releaseDialog();
    }

}
