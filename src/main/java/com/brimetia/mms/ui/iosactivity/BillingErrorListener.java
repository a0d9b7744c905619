/*
 * Recreates MessageSettingActivity when a premium status of true arrives, so the hub is rebuilt in
 * its unlocked state.
 */
package com.brimetia.mms.ui.iosactivity;

import unnamed.PremiumStatusListener;

/**
 * Result of a purchase started from the hub: once the upgrade is owned the hub is built again,
 * now with all its lists. A failed or cancelled purchase leaves the buy-pro list as it is.
 */
class BillingErrorListener implements PremiumStatusListener {
    final MessageSettingActivity activity;

    BillingErrorListener(MessageSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPremiumStatusChanged(boolean premium) {
        // The isFinishing check keeps a closing activity from being recreated.
        if (premium && !activity.isFinishing())
            activity.recreate();
    }
}
