/*
 * Runs the delete confirmed in the dialog. Thread id -1 deletes every thread and cancels all
 * downloads; any other id deletes that one thread and cancels only its downloads. Both paths use
 * token 1801 and pass the locked flag.
 */
package com.brimetia.mms.ui;

import unnamed.ConversationData;
import unnamed.DownloadTask;

class DeleteThreadRunnable implements Runnable {
    final DeleteThreadDialogListener dialog;

    DeleteThreadRunnable(DeleteThreadDialogListener dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (this.dialog.threadId == -1) {
            ConversationData.startDelete(this.dialog.queryHandler, 1801, this.dialog.locked);
            DownloadTask.getInstance().cancelAll();
        } else {
            ConversationData.startDelete(this.dialog.queryHandler, 1801, this.dialog.locked,
                    this.dialog.threadId);
            DownloadTask.getInstance().cancel(this.dialog.threadId, false);
        }
    }
}
