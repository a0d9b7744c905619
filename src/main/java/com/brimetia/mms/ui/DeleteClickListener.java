/*
 * Title-bar action that forwards to the compose activity's edit action and hands its boolean
 * result back to the caller unchanged.
 */
package com.brimetia.mms.ui;

import android.view.View;

class DeleteClickListener implements TitleActionListener {
    final ComposeMessageActivity activity;

    DeleteClickListener(ComposeMessageActivity composeMessageActivity) {
        this.activity = composeMessageActivity;
    }

    @Override
    public boolean onAction(View view) {
       // The result of performEditAction decides whether the action is consumed.
       return this.activity.performEditAction();
    }
}
