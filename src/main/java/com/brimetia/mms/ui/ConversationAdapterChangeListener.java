package com.brimetia.mms.ui;

class ConversationAdapterChangeListener implements ConversationAdapterListener {
    final ConversationList list;

    ConversationAdapterChangeListener(ConversationList list2) {
        this.list = list2;
    }

    @Override
    public void onAdapterContentChanged(ConversationListAdapter adapter) {
        // Any change to the adapter's content triggers a full reload of the conversations.
        this.list.reloadConversations();
    }
}
