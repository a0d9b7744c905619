package com.brimetia.mms.ui;

/**
 * Runs the activity's compose setup whenever this runnable is posted or run.
 */
class ComposeSetupRunnable implements Runnable {
    final ComposeMessageActivity activity;

    ComposeSetupRunnable(ComposeMessageActivity composeMessageActivity) {
        this.activity = composeMessageActivity;
    }

    @Override
    public void run() {
        this.activity.setupCompose();
    }
}
