package com.brimetia.mms.ui;

/**
 * Goes back once the draft check allows it.
 */
class ReloadRunnable implements Runnable {
    final SendModeClickListener owner;

    ReloadRunnable(SendModeClickListener sendModeClickListener) {
        this.owner = sendModeClickListener;
    }

    @Override
    public void run() {
        this.owner.activity.goBack();
    }
}
