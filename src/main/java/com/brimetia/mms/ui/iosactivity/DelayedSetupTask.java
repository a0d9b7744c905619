/*
 * Runnable that builds the relative and send/receive lists on the settings hub.
 */
package com.brimetia.mms.ui.iosactivity;

/**
 * Fills the settings hub with all its lists.
 */
class DelayedSetupTask implements Runnable {
    final MessageSettingActivity activity;

    DelayedSetupTask(MessageSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setupRelativeItems();
        activity.setupSendReceiveItems();
        // ready turns true only after both setup calls have returned.
        activity.ready = true;
    }
}
