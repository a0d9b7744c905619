package com.brimetia.mms.ui;

import android.widget.Toast;
import com.brimetia.mms.R;

/**
 * Shows a long toast saying the message cannot be sent, using the activity as context; no other
 * state is touched.
 */
class ToastRunnable implements Runnable {
    final ComposeMessageActivity activity;

    ToastRunnable(ComposeMessageActivity composeMessageActivity) {
        this.activity = composeMessageActivity;
    }

    @Override
    public void run() {
        // Toasts must be shown from a Looper thread.
        Toast.makeText(this.activity, R.string.cannot_send_message, Toast.LENGTH_LONG).show();
    }
}
