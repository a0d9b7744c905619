/*
 * Search-button handler that starts the conversation list's search and always reports the request
 * as handled.
 */
package com.brimetia.mms.ui;

import android.view.View;

class ConversationSearchListener implements OnSearchButtonClickListener {
    final ConversationList list;

    ConversationSearchListener(ConversationList list) {
        this.list = list;
    }

    @Override
    public boolean onSearchRequested(View v) {
        this.list.startSearch();
        return true;
    }
}
