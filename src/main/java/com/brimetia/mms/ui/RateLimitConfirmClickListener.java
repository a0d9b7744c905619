/*
 * Click handler that finishes the rate-limit confirmation activity with a positive answer by
 * passing true to finishWithAnswer.
 */
package com.brimetia.mms.ui;

import android.view.View;

class RateLimitConfirmClickListener implements View.OnClickListener {
    final ConfirmRateLimitActivity activity;

    RateLimitConfirmClickListener(ConfirmRateLimitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithAnswer(true);
    }
}
