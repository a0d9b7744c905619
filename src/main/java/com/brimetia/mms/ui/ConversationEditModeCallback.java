/*
 * Mirrors the start and end of list editing onto the header: mode 2 when editing starts, mode 1
 * when it ends. A header that is null or not visible is left unchanged, and both methods always
 * return true.
 */
package com.brimetia.mms.ui;

import android.view.View;

class ConversationEditModeCallback implements OnEditModeChangedListener {
    final ConversationList list;

    ConversationEditModeCallback(ConversationList list) {
        this.list = list;
    }

    @Override
    public boolean onEditStarted() {
        if (this.list.headerView == null || this.list.headerView.getVisibility() != View.VISIBLE) {
            return true;
        }
        this.list.headerView.changeMode(2);
        return true;
    }

    @Override
    public boolean onEditFinished() {
        if (this.list.headerView == null || this.list.headerView.getVisibility() != View.VISIBLE) {
            return true;
        }
        this.list.headerView.changeMode(1);
        return true;
    }
}
