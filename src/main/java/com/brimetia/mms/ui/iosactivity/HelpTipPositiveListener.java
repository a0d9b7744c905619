/*
 * Click handler for the help tip dialog's positive button; it dismisses the dialog it was given
 * and does nothing with the activity.
 */
package com.brimetia.mms.ui.iosactivity;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the help tip dialog.
 */
class HelpTipPositiveListener implements View.OnClickListener {
    final AboutUsActivity activity;
    final Dialog dialog;

    HelpTipPositiveListener(AboutUsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
