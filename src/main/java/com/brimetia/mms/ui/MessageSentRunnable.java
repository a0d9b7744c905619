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
        // Switches to mode 6 unless the title bar is in mode 7, which is left untouched.
        if(7  != this.activity.titleBar.getMode()) {
            this.activity.switchMode(6);
        }
    }
}
