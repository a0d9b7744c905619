/*
 * Forwards neutral-button clicks to the listener in the dialog's params, if any, and dismisses the
 * dialog afterwards unless setDismissOnClick(false) was called.
 */
package com.brimetia.mms.ui.ios;

import android.view.View;

class NeutralListener implements View.OnClickListener {

    final IosDialog dialog;

    NeutralListener(IosDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        if (dialog.params.neutralClickListener != null) {
            dialog.params.neutralClickListener.onClick(v);
        }
        if (dialog.dismissOnClick)
            dialog.dismiss();
    }
}
