package com.brimetia.mms.ui;

/**
 * Detaches recipient listeners and moves the working message to the pending conversation. It then
 * marks the listeners removed and the draft discarded and resets draft state. The activity is
 * finished only when finishAfterRemove is set.
 */
class RemoveRecipientsRunnable implements Runnable {
    final ComposeMessageActivity activity;

    RemoveRecipientsRunnable(ComposeMessageActivity composeMessageActivity) {
        this.activity = composeMessageActivity;
    }

    @Override
    public void run() {
        unnamed.FileLogger.error("Mms/compose", "removeRecipientsListeners");
        this.activity.removeRecipientsListeners();
        this.activity.workingMessage.setConversation(this.activity.pendingConversation);
        this.activity.recipientsListenersRemoved = true;
        this.activity.draftDiscarded = true;
        this.activity.resetDraftState();
        if(this.activity.finishAfterRemove) {
            this.activity.finish();
        }
    }
}
