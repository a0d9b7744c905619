/*
 * Runnable that redraws the given conversation row through refreshView when executed.
 */
package com.brimetia.mms.ui;

class ConversationListItemRefresher implements Runnable
{
    final ConversationListItem listItem;

    ConversationListItemRefresher(ConversationListItem conversationlistitem)
    {
        listItem = conversationlistitem;
    }

    public void run()
    {
        listItem.refreshView();
    }
}
