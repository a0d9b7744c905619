package com.brimetia.mms.ui;

/**
 * Refreshes the title and send button, then redraws the attachment editor from the activity's
 * current working message; it holds no state beyond the activity.
 */
class ComposeRefreshRunnable implements Runnable {
    final ComposeMessageActivity activity;

    ComposeRefreshRunnable(ComposeMessageActivity composeMessageActivity) {
        this.activity = composeMessageActivity;
    }

    @Override
    public void run() {
        this.activity.refreshTitle();
        this.activity.refreshSendButton();
        this.activity.attachmentEditor.update(this.activity.workingMessage);
    }
}
