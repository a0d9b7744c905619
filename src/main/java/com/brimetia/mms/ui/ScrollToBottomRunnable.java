package com.brimetia.mms.ui;

class ScrollToBottomRunnable implements Runnable {
    final ComposeMessageActivity activity;

    ScrollToBottomRunnable(ComposeMessageActivity composeMessageActivity) {
        this.activity = composeMessageActivity;
    }

    @Override
    public void run() {
        // 130 is View.FOCUS_DOWN, scrolling to the bottom.
        this.activity.scrollView.fullScroll(130);
    }
}
