package com.brimetia.mms.transaction;

import android.content.Context;

import com.google.iphonestyle.mms.MmsException;

/**
 * Sends one message to its recipients. The thread the message went into is known after
 * sendMessage.
 */
public abstract class MessageSender {
    protected final Context context;
    protected long threadId;

    protected MessageSender(Context context, long threadId) {
        this.context = context;
        this.threadId = threadId;
    }

    /**
     * Returns true when the message waits to be sent (e.g. for the user's Yes), false when it went.
     */
    public abstract boolean sendMessage(long token) throws MmsException;

    public long getThreadId() {
        return threadId;
    }
}
