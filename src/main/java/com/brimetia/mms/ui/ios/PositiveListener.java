/*
 * Handles positive-button clicks: the configured listener runs first, then the dialog closes if
 * dismissOnClick holds, which is the default.
 */
package com.brimetia.mms.ui.ios;

import android.view.View;

class PositiveListener implements View.OnClickListener {

    final IosDialog dialog;

    PositiveListener(IosDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        if (dialog.params.positiveClickListener != null) {
            dialog.params.positiveClickListener.onClick(v);
        }
        if (dialog.dismissOnClick)
            dialog.dismiss();
    }
}
