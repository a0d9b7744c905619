/*
 * Runnable that passes the conversation list to AppHelper.initUpdate when it runs.
 */
package com.brimetia.mms.ui;

import unnamed.AppHelper;

class ConversationLoadRunnable implements Runnable {
    final ConversationList list;

    ConversationLoadRunnable(ConversationList list) {
        this.list = list;
    }

    @Override
    public void run() {
        AppHelper.initUpdate(this.list);
    }
}
