package com.brimetia.mms.ui;

import android.util.Log;

/**
 * Runs after a thread's draft state changes. It logs only at verbose level (2), then redraws the
 * list.
 */
class DraftChangedRunnable implements Runnable {
    final ConversationList list;
    final boolean hasDraft;
    final long threadId;

    DraftChangedRunnable(ConversationList list2, long threadId2, boolean hasDraft2) {
        this.list = list2;
        this.threadId = threadId2;
        this.hasDraft = hasDraft2;
    }

    @Override
    public void run() {
        if (Log.isLoggable("Mms:app", 2)) {
            ConversationList.log(this.list, "onDraftChanged: threadId=" + threadId + ", hasDraft=" + hasDraft,
                    new Object[0]);
        }
        this.list.adapter.notifyDataSetChanged();
    }
}
