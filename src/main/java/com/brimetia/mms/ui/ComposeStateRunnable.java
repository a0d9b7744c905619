package com.brimetia.mms.ui;

/**
 * Re-applies layout, then title, then send-button state on the activity, in that order, each time
 * it runs.
 */
class ComposeStateRunnable implements Runnable {
    final ComposeMessageActivity activity;

    ComposeStateRunnable(ComposeMessageActivity composeMessageActivity) {
        this.activity = composeMessageActivity;
    }

    @Override
    public void run() {
        this.activity.refreshLayout();
        this.activity.refreshTitle();
        this.activity.refreshSendButton();
    }
}
