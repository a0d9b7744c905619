/*
 * PremiumStatusListener for MessageSettingActivity with an empty callback, so any premium status
 * it receives, true or false, changes nothing on the screen.
 */
package com.brimetia.mms.ui.iosactivity;

import unnamed.PremiumStatusListener;

/**
 * Billing answer on a hub that already shows every list: PremiumManager keeps the stored unlock
 * in step, so the screen has nothing to change.
 */
class BillingCheckTask implements PremiumStatusListener {
    final MessageSettingActivity activity;

    BillingCheckTask(MessageSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPremiumStatusChanged(boolean premium) {
    }
}
