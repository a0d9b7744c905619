/*
 * Callback an adapter uses to report that its underlying content has changed.
 */
package com.brimetia.mms.ui;

public interface ConversationAdapterListener {
    void onAdapterContentChanged(ConversationListAdapter conversationListAdapter);
}
