/*
 * Click handler for the negative button. It reads the listener from params at click time, so a
 * later setNegativeButton takes effect, then dismisses when dismissOnClick is set.
 */
package com.brimetia.mms.ui.ios;

import android.view.View;

class NegativeListener implements View.OnClickListener {

    final IosDialog dialog;

    NegativeListener(IosDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        if (dialog.params.negativeClickListener != null) {
            dialog.params.negativeClickListener.onClick(v);
        }
        if (dialog.dismissOnClick)
            dialog.dismiss();
    }
}
