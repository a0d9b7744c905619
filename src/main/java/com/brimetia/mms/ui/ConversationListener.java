package com.brimetia.mms.ui;

/**
 * Watches conversation updates: when one starts, it marks a contact update as pending on the
 * activity; when one finishes, it refreshes the contact header and then restarts the message
 * query.
 */
class ConversationListener implements ConversationEventListener {
    final ComposeMessageActivity activity;

    ConversationListener(ComposeMessageActivity composeMessageActivity) {
        this.activity = composeMessageActivity;
    }

    @Override 
    public void onUpdateStarted(ConversationEvent event) {
        this.activity.contactUpdatePending = true;
    }
 
    @Override
    public void onUpdateFinished(ConversationEvent event) {
        this.activity.updateContactHeader();
        this.activity.startMessageQuery();
    }
}
