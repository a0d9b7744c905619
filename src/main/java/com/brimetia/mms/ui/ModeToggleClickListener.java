package com.brimetia.mms.ui;

import android.view.View;

/**
 * Title action that either starts edit mode or runs the edit action; ResetStateClickListener is
 * the one that leaves edit mode. It always returns true, marking the action as handled.
 */
class ModeToggleClickListener implements TitleActionListener {
    final ComposeMessageActivity activity;

    ModeToggleClickListener(ComposeMessageActivity composeMessageActivity) {
        this.activity = composeMessageActivity;
    }

    @Override
    public boolean onAction(View view) {
        // In edit mode the edit action runs; otherwise editing starts, title bar first.
        if(this.activity.titleBar.getMode() == ComposeMessageActivity.MODE_EDIT) {
            this.activity.performEditAction();
        }
        else {
            this.activity.titleBar.setEditing(true);
            this.activity.setEditMode(true);
        }

        return true;
    }
}
