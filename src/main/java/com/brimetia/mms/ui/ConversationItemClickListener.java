/*
 * Click listener that passes the clicked view straight to the list item's onEditButtonClick
 * handler.
 */
package com.brimetia.mms.ui;

import android.view.View;

class ConversationItemClickListener implements View.OnClickListener {
    final ConversationListItem item;

    ConversationItemClickListener(ConversationListItem conversationListItem) {
        this.item = conversationListItem;
    }

    @Override
    public void onClick(View v) {
        this.item.onEditButtonClick(v);
    }
}
