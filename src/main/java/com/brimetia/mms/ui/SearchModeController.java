package com.brimetia.mms.ui;

import android.view.View;

class SearchModeController implements SearchModeListener {
    final ConversationList list;

    SearchModeController(ConversationList list) {
        this.list = list;
    }

    @Override
    public void onSearchModeChanged(boolean isSearchMode) {
        // Leaving search: drops the filter, puts the list back in mode 0 and shows the header
        // again.
        if (!isSearchMode) {
            if (this.list.adapter != null) {
                this.list.adapter.clearFilter();
            }
            this.list.conversationListView.setMode(0);
            this.list.headerView.setVisibility(View.VISIBLE);
            this.list.headerView.changeMode(1);
            // Edit stays enabled while there is no adapter. It is disabled only when the list is
            // known to be empty.
            if (this.list.adapter == null || this.list.adapter.getCount() != 0) {
                this.list.headerView.setIsEditEnabled(true);
            } else {
                this.list.headerView.setIsEditEnabled(false);
            }
            this.list.conversationListView.invalidateViews();
            return;
        }
        // Entering search hides the header and switches the list to mode 3.
        this.list.headerView.setVisibility(View.GONE);
        this.list.conversationListView.setMode(3);
    }

    @Override
    public void onSearchTextChanged(String text) {
        if (this.list.adapter != null) {
            this.list.adapter.filter(text);
            this.list.adapter.notifyDataSetChanged();
        }
    }
}
