package com.brimetia.mms.ui;

/**
 * Finishes the compose activity when run, so the finish can be posted or passed as a deferred
 * step.
 */
class FinishRunnable implements Runnable {
    final ComposeMessageActivity activity;

    FinishRunnable(ComposeMessageActivity composeMessageActivity) {
        this.activity = composeMessageActivity;
    }

    @Override
    public void run() {
        this.activity.finish();
    }
}
