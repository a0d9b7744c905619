/*
 * Runnable that calls the compose activity's goBack when run, for example after being posted to a
 * Handler.
 */
package com.brimetia.mms.ui;

/**
 * Wraps goBack so it can be posted.
 */
class GoBackRunnable implements Runnable {
    final ComposeMessageActivity activity;

    GoBackRunnable(ComposeMessageActivity composeMessageActivity) {
        this.activity = composeMessageActivity;
    }

    @Override
    public void run() {
        this.activity.goBack();
    }
}
