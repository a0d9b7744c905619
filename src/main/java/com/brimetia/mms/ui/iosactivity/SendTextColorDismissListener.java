/*
 * OnDismissListener for a text colour picker opened from ListChoiceActivity. Whenever the dialog
 * closes, picked or cancelled, it calls refreshItems on screen, the IosCommonSettingActivity given
 * to the constructor.
 */
package com.brimetia.mms.ui.iosactivity;

import android.content.DialogInterface;

/**
 * Redraws the colour choice list once the colour picker closes.
 */
class SendTextColorDismissListener implements DialogInterface.OnDismissListener {
    final ListChoiceActivity activity;
    final IosCommonSettingActivity screen;

    SendTextColorDismissListener(ListChoiceActivity activity, IosCommonSettingActivity screen) {
        this.activity = activity;
        this.screen = screen;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        screen.refreshItems();
    }
}
