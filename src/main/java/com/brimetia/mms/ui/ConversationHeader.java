/*
 * Takes a snapshot of one conversation for display: the constructor copies thread id, subject,
 * read, lock, error, attachment and message-count state once, and formats the date at that moment.
 * Only the recipients can be brought up to date afterwards, through refreshRecipients, which also
 * rebuilds the comma-separated name string. The getters return the stored copies, not live values.
 */
package com.brimetia.mms.ui;

import android.content.Context;

public class ConversationHeader
{

    /**
     * The date string is formatted once here with the given context and is not reformatted later.
     */
    public ConversationHeader(Context context, unnamed.Conversation conversation)
    {
        this.conversation = conversation;
        threadId = conversation.getThreadId();
        position = 0;
        subject = conversation.getSubject();
        date = unnamed.TimeFormatter.formatTimeStamp(context, conversation.getDate());
        // Stored inverted: unread is true when the conversation reports not read.
        unread = !conversation.isRead();
        locked = conversation.isLocked();
        hasError = conversation.hasError();
        messageCount = conversation.getMessageCount();
        hasAttachment = conversation.hasAttachment();
        refreshRecipients();
    }

    /**
     * Re-reads the recipients from the conversation and rebuilds the display names joined with ",
     * ", keeping both fields consistent.
     */
    public void refreshRecipients()
    {
        recipients = conversation.getRecipients();
        recipientNames = recipients.formatNames(", ");
    }

    public long getThreadId()
    {
        return threadId;
    }

    public String getDate()
    {
        return date;
    }

    public String getRecipientNames()
    {
        return recipientNames;
    }

    public unnamed.RecipientList getRecipients()
    {
        return recipients;
    }

    public String getSubject()
    {
        return subject;
    }

    public boolean hasAttachment()
    {
        return hasAttachment;
    }

    public boolean isUnread()
    {
        return unread;
    }

    public boolean isLocked()
    {
        return locked;
    }

    public boolean hasError()
    {
        return hasError;
    }

    public int getMessageCount()
    {
        return messageCount;
    }

    /**
     * Built from the current names and subject, e.g. "[ConversationHeader from:Ann, Bo
     * subject:Hi]".
     */
    public String toString()
    {
        return "[ConversationHeader from:" + getRecipientNames() + " subject:" + getSubject() + "]";
    }

    private unnamed.RecipientList recipients;
    private unnamed.Conversation conversation;
    private String subject;
    private String date;
    private String recipientNames;
    private long threadId;
    private boolean hasAttachment;
    private boolean unread;
    private boolean locked;
    private boolean hasError;
    private int messageCount;
    private int position;
}
