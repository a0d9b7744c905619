package com.brimetia.mms.ui;

/**
 * Wraps goBack so it can be posted.
 */
class StateUpdateRunnable implements Runnable {
    final ComposeMessageActivity activity;

    StateUpdateRunnable(ComposeMessageActivity composeMessageActivity) {
        this.activity = composeMessageActivity;
    }

    @Override
    public void run() {
        this.activity.goBack();
    }
}
