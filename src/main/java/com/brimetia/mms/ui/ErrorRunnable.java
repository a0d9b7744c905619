package com.brimetia.mms.ui;

import com.brimetia.mms.R;

/**
 * Reports an attachment result as a picture error through the activity, then signals that
 * attaching has finished; the result code is fixed at construction.
 */
class ErrorRunnable implements Runnable {
    final ComposeMessageActivity activity;
    final int result;

    ErrorRunnable(ComposeMessageActivity composeMessageActivity, int result) {
        this.activity = composeMessageActivity;
        this.result = result;
    }

    @Override
    public void run() {
        this.activity.handleAttachmentError(this.result, R.string.type_picture);
        this.activity.onAttachmentFinished();
    }
}
