/*
 * Click handler that finishes the rate-limit confirmation activity with a negative answer by
 * passing false to finishWithAnswer.
 */
package com.brimetia.mms.ui;

import android.view.View;

class RateLimitCancelClickListener implements View.OnClickListener {
    final ConfirmRateLimitActivity activity;

    RateLimitCancelClickListener(ConfirmRateLimitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithAnswer(false);
    }
}
