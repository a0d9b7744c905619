/*
 * Delete-button handler. When the adapter's cursor holds one row or fewer, it first sets the
 * header to mode 1 and turns editing off, then asks the list to confirm deleting the thread.
 */
package com.brimetia.mms.ui;

import android.view.View;

class ConversationItemDeleteListener implements OnDeleteButtonClickListener {
    final ConversationList list;

    ConversationItemDeleteListener(ConversationList list) {
        this.list = list;
    }

    @Override
    public boolean onDeleteClick(View view, ConversationHeader conv) {
        if (this.list.adapter.getCursor().getCount() <= 1) {
            this.list.headerView.changeMode(1);
            this.list.headerView.setIsEditEnabled(false);
        }
        this.list.confirmDelete(conv.getThreadId());
        return true;
    }
}
