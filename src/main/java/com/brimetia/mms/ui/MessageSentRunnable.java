package com.brimetia.mms.ui;

class MessageSentRunnable implements Runnable {
    final ComposeMessageActivity activity;

    MessageSentRunnable(ComposeMessageActivity composeMessageActivity) {
        this.activity = composeMessageActivity;
    }

    @Override
    public void run() {
        // Written at error level through FileLogger so it is recorded.
        unnamed.FileLogger.error("Mms/compose", "onMessageSent:initContactsListButton");
        this.activity.initContactsListButton(this.activity.conversation.getRecipients());
        // Switches to the conversation mode unless the title bar is in edit mode, which is left untouched.
        if(ComposeMessageActivity.MODE_EDIT != this.activity.titleBar.getMode()) {
            this.activity.switchMode(ComposeMessageActivity.MODE_CONVERSATION);
        }
    }
}
