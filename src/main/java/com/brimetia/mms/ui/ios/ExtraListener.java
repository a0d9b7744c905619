/*
 * Click handler for the extra button: runs the extra listener from the dialog's params, if set,
 * then dismisses the dialog when dismissOnClick is true.
 */
package com.brimetia.mms.ui.ios;

import android.view.View;

class ExtraListener implements View.OnClickListener {

    final IosDialog dialog;

    ExtraListener(IosDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.params.extraClickListener != null) {
            dialog.params.extraClickListener.onClick(v);
        }
        if (dialog.dismissOnClick)
            dialog.dismiss();
    }
}
