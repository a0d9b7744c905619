/*
 * Sends a click on a conversation row's delete control to that row's onDeleteClicked.
 */
package com.brimetia.mms.ui;

import android.view.View;

class ConversationListItemClickListener implements View.OnClickListener
{
    final ConversationListItem listItem;

    ConversationListItemClickListener(ConversationListItem conversationlistitem)
    {
        listItem = conversationlistitem;
    }

    public void onClick(View view)
    {
        listItem.onDeleteClicked(view);
    }
}
