/*
 * OnDismissListener that calls ListChoiceActivity.refreshItems whenever the editor dialog closes,
 * saved or cancelled, so the list rows are read again.
 */
package com.brimetia.mms.ui.iosactivity;

import android.content.DialogInterface;

/**
 * Redraws the choice list once the custom value editor closes.
 */
class VibratePatternDismissListener implements DialogInterface.OnDismissListener {
    final ListChoiceActivity activity;

    VibratePatternDismissListener(ListChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.refreshItems();
    }
}
