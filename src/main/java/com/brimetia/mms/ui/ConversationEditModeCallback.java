package com.brimetia.mms.ui;

class ConversationEditModeCallback implements OnEditModeChangedListener {
    final ConversationList list;

    ConversationEditModeCallback(ConversationList list2) {
        this.list = list2;
    }

    @Override
    public boolean onEditStarted() {
        // The header mode changes only when the header exists and is visible. Both callbacks
        // return true either way.
        if (this.list.headerView == null || this.list.headerView.getVisibility() != 0) {
            return true;
        }
        this.list.headerView.changeMode(2);
        return true;
    }

    @Override
    public boolean onEditFinished() {
        if (this.list.headerView == null || this.list.headerView.getVisibility() != 0) {
            return true;
        }
        this.list.headerView.changeMode(1);
        return true;
    }
}
