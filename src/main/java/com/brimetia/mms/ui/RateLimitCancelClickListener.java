package com.brimetia.mms.ui;

import android.view.View;

class RateLimitCancelClickListener implements View.OnClickListener {
    final ConfirmRateLimitActivity activity;

    RateLimitCancelClickListener(ConfirmRateLimitActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onClick(View v) {
        // Cancel button: finishes the rate-limit screen with the answer false.
        activity.finishWithAnswer(false);
    }
}
