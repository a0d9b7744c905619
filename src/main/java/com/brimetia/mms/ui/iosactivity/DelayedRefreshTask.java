/*
 * Runnable posted to the hub's handler; when it runs, it calls
 * MessageSettingActivity.refreshItems.
 */
package com.brimetia.mms.ui.iosactivity;

/**
 * Re-reads every row of the settings hub.
 */
class DelayedRefreshTask implements Runnable {
    final MessageSettingActivity activity;

    DelayedRefreshTask(MessageSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshItems();
    }
}
