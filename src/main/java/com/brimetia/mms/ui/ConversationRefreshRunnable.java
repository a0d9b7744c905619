/*
 * Runnable that, in order, checks for an update through AppHelper, then starts loading, sets up
 * listeners and refreshes the title of the conversation list.
 */
package com.brimetia.mms.ui;

import unnamed.AppHelper;

class ConversationRefreshRunnable implements Runnable {
    final ConversationList list;

    ConversationRefreshRunnable(ConversationList list) {
        this.list = list;
    }

    @Override
    public void run() {
        AppHelper.checkUpdate(this.list);
        this.list.startLoading();
        this.list.setupListeners();
        this.list.refreshTitle();
    }
}
