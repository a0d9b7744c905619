/*
 * Handler.Callback for the about screen that returns false for every message, so the Handler falls
 * back to its own handleMessage.
 */
package com.brimetia.mms.ui.iosactivity;

import android.os.Handler;
import android.os.Message;

/**
 * Nothing is posted to the about screen's handler, so no message is handled here.
 */
class AboutHandlerCallback implements Handler.Callback {
    final AboutUsActivity activity;

    AboutHandlerCallback(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
