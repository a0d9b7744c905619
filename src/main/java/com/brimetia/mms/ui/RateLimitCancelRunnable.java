/*
 * Runnable that finishes the rate-limit activity with the answer false when it runs.
 */
package com.brimetia.mms.ui;

class RateLimitCancelRunnable implements Runnable {
    final ConfirmRateLimitActivity activity;

    RateLimitCancelRunnable(ConfirmRateLimitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finishWithAnswer(false);
    }
}
