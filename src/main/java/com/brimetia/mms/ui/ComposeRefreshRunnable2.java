package com.brimetia.mms.ui;

/**
 * Wraps refreshMessages so it can be posted.
 */
class ComposeRefreshRunnable2 implements Runnable {
    final ComposeMessageActivity activity;

    ComposeRefreshRunnable2(ComposeMessageActivity composeMessageActivity) {
        this.activity = composeMessageActivity;
    }

    @Override
    public void run() {
        this.activity.refreshMessages();
    }
}
