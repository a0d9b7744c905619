/*
 * Holds the compose activity and, when run, calls its refreshMessages; every run refreshes again,
 * so one instance can be posted any number of times.
 */
package com.brimetia.mms.ui;

/**
 * Wraps refreshMessages so it can be posted.
 */
class RefreshMessagesRunnable implements Runnable {
    final ComposeMessageActivity activity;

    RefreshMessagesRunnable(ComposeMessageActivity composeMessageActivity) {
        this.activity = composeMessageActivity;
    }

    @Override
    public void run() {
        this.activity.refreshMessages();
    }
}
