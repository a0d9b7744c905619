package com.brimetia.mms.ui;

import android.view.View;

/**
 * Scrolls the activity's scroll view all the way down to its last content when run.
 */
class ScrollToBottomRunnable implements Runnable {
    final ComposeMessageActivity activity;

    ScrollToBottomRunnable(ComposeMessageActivity composeMessageActivity) {
        this.activity = composeMessageActivity;
    }

    @Override
    public void run() {
        this.activity.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
