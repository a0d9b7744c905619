/*
 * Immutable value carrying the thread id whose contact update is being reported.
 */
package com.brimetia.mms.ui;

/**
 * A contact update of the conversation with this thread id.
 */
public class ConversationEvent {
    public final long threadId;

    public ConversationEvent(long threadId) {
        this.threadId = threadId;
    }
}
