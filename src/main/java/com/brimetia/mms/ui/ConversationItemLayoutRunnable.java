/*
 * Sizes a list item's delete button from the item's current height and sets its right margin to
 * zero.
 */
package com.brimetia.mms.ui;

import android.widget.RelativeLayout;

class ConversationItemLayoutRunnable implements Runnable {
    final ConversationListItem item;

    ConversationItemLayoutRunnable(ConversationListItem conversationListItem) {
        this.item = conversationListItem;
    }

    @Override
    public void run() {
        // Example: a 100-pixel-high item gives a button 90 high and 110 wide. Before layout,
        // getHeight() is 0, which gives -10 by 10.
        item.deleteButton.getLayoutParams().height = item.getHeight() - 10;
        item.deleteButton.getLayoutParams().width = item.getHeight() + 10;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) item.deleteButton.getLayoutParams();
        params.rightMargin = item.dpToPx(0.0f);
    }
}
