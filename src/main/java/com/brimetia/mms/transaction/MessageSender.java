/*
 * Base for message senders: subclasses get the context and thread id at construction and implement
 * sendMessage, reporting failure with MmsException.
 */
package com.brimetia.mms.transaction;

import android.content.Context;

import com.google.iphonestyle.mms.MmsException;

/**
 * Sends one message to its recipients.
 */
public abstract class MessageSender {
    protected final Context context;
    /**
     * Not final, so a subclass can fill in the thread once it has resolved it.
     */
    protected long threadId;

    protected MessageSender(Context context, long threadId) {
        this.context = context;
        this.threadId = threadId;
    }

    public abstract void sendMessage(long token) throws MmsException;
}
