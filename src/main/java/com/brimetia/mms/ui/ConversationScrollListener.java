package com.brimetia.mms.ui;

import android.widget.AbsListView;

class ConversationScrollListener implements AbsListView.OnScrollListener {
    final ConversationList list;

    ConversationScrollListener(ConversationList list) {
        this.list = list;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Saves the first visible row only once scrolling stops. The value goes into a
        // static field shared by all instances.
        if (scrollState == SCROLL_STATE_IDLE) {
            ConversationList.lastFirstVisiblePosition = this.list.getListView()
                    .getFirstVisiblePosition();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
