/*
 * Fills MessageSettingActivity on the first billing answer, either by scheduling the full setup or
 * by showing the buy-pro rows.
 */
package com.brimetia.mms.ui.iosactivity;

import unnamed.PremiumStatusListener;

/**
 * First billing answer on a hub opened without the pro unlock: the full lists when the upgrade
 * is owned, otherwise the buy-pro list. It fills the screen once.
 */
class BillingInitListener implements PremiumStatusListener {
    final MessageSettingActivity activity;
    private boolean filled = false;

    BillingInitListener(MessageSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPremiumStatusChanged(boolean premium) {
        // After the first accepted answer, later answers return at once.
        if (filled || activity.isFinishing())
            return;
        filled = true;
        if (premium) {
            // Setup runs at 200 ms and the refresh at 800 ms on the same handler, so the rows
            // exist before they are re-read.
            activity.handler.postDelayed(new DelayedSetupTask(activity), 200);
            activity.handler.postDelayed(new DelayedRefreshTask(activity), 800);
        } else {
            activity.setupBuyProItems();
        }
    }
}
