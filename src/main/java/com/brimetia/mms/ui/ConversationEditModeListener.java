/*
 * When the left button requests action mode, puts both the header and the list view into mode 2,
 * then returns false.
 */
package com.brimetia.mms.ui;

import android.view.View;

class ConversationEditModeListener implements OnLeftButtonClickListener {
    final ConversationList list;

    ConversationEditModeListener(ConversationList list) {
        this.list = list;
    }

    @Override
    public boolean onActionModeRequested(View v) {
        this.list.headerView.changeMode(2);
        this.list.conversationListView.setMode(2);
        return false;
    }
}
