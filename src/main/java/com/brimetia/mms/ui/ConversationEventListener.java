/*
 * Callback pair for a conversation's contact updates; each call receives the event with its thread
 * id.
 */
package com.brimetia.mms.ui;

/**
 * Hears when the contacts of a conversation start and finish updating.
 */
public interface ConversationEventListener {
    void onUpdateStarted(ConversationEvent event);

    void onUpdateFinished(ConversationEvent event);
}
