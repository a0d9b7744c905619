package com.brimetia.mms.ui;

/**
 * Builds the recipient list from the recipients editor when it is visible, or from the
 * conversation otherwise, and passes it to updateRecipients.
 */
class RecipientListUpdater implements Runnable {
    final ComposeMessageActivity activity;

    RecipientListUpdater(ComposeMessageActivity composeMessageActivity) {
        this.activity = composeMessageActivity;
    }

    @Override
    public void run() {
        unnamed.RecipientList recipients;
        if(this.activity.isRecipientsEditorVisible()) {
            recipients =  this.activity.recipientsEditor.constructRecipientList();
        } else {
            recipients =  this.activity.getConversationRecipients();
        }

        this.activity.updateRecipients(recipients);
    }
}
