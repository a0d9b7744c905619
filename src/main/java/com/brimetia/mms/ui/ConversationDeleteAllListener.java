/*
 * Connects the title bar's delete-all button to ConversationList.deleteAll on the list activity it
 * holds.
 */
package com.brimetia.mms.ui;

import android.view.View;

class ConversationDeleteAllListener implements OnDeleteAllButtonClickListener {
    final ConversationList list;

    ConversationDeleteAllListener(ConversationList list) {
        this.list = list;
    }

    @Override
    public boolean onDeleteAllRequested(View v) {
        // Asks to delete every conversation and always reports the request as handled.
        this.list.deleteAll();
        return true;
    }
}
