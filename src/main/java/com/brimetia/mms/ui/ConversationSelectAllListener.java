package com.brimetia.mms.ui;

import android.view.View;

class ConversationSelectAllListener implements OnNewButtonClickListener {
    final ConversationList list;

    ConversationSelectAllListener(ConversationList list) {
        this.list = list;
    }

    @Override
    public boolean onSelectAllRequested(View v) {
        // Selects every conversation and always reports the request as handled.
        this.list.selectAll();
        return true;
    }
}
