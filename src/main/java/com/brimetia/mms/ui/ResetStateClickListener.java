package com.brimetia.mms.ui;

import android.view.View;

/**
 * Leaves edit mode on click, updating the activity before the title bar, the reverse of the order
 * ModeToggleClickListener uses to enter it.
 */
class ResetStateClickListener implements View.OnClickListener {
    final ComposeMessageActivity activity;

    ResetStateClickListener(ComposeMessageActivity composeMessageActivity) {
        this.activity = composeMessageActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.setEditMode(false);
        this.activity.titleBar.setEditing(false);
    }
}
