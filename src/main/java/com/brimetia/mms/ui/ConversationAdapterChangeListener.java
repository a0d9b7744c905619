/*
 * Forwards an adapter's content-changed callback to the conversation list, which reloads its
 * conversations; the adapter argument is not used.
 */
package com.brimetia.mms.ui;

class ConversationAdapterChangeListener implements ConversationAdapterListener {
    final ConversationList list;

    ConversationAdapterChangeListener(ConversationList list) {
        this.list = list;
    }

    @Override
    public void onAdapterContentChanged(ConversationListAdapter adapter) {
        this.list.reloadConversations();
    }
}
