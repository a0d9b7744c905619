package com.brimetia.mms.ui;

import android.util.Log;

/**
 * Runs after a thread's draft state changes. It logs only at verbose level, then redraws the
 * list.
 */
class DraftChangedRunnable implements Runnable {
    final ConversationList list;
    final boolean hasDraft;
    final long threadId;

    DraftChangedRunnable(ConversationList list, long threadId, boolean hasDraft) {
        this.list = list;
        this.threadId = threadId;
        this.hasDraft = hasDraft;
    }

    @Override
    public void run() {
        if (Log.isLoggable("Mms:app", Log.VERBOSE)) {
            ConversationList.log(this.list, "onDraftChanged: threadId=" + threadId + ", hasDraft=" + hasDraft);
        }
        this.list.adapter.notifyDataSetChanged();
    }
}
