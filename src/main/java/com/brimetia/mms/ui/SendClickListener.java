package com.brimetia.mms.ui;

import android.view.View;

/**
 * Send button handler: sends the message only when the activity reports it is ready; otherwise the
 * click does nothing.
 */
class SendClickListener implements View.OnClickListener {
    final ComposeMessageActivity activity;

    SendClickListener(ComposeMessageActivity composeMessageActivity) {
        this.activity = composeMessageActivity;
    }

    @Override
    public void onClick(View view) {
        if(this.activity.isReadyToSend()) {
            this.activity.sendMessage();
        }
    }
}
