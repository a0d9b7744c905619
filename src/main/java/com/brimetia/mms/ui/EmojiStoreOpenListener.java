/*
 * Logs a buy-pro click tagged "emojiview", then starts the upgrade flow.
 */
package com.brimetia.mms.ui;

import android.app.Activity;
import android.view.View;

import unnamed.AppHelper;
import unnamed.PremiumManager;

class EmojiStoreOpenListener implements View.OnClickListener {
    final EmojiKeyboard keyboard;
    
    EmojiStoreOpenListener(EmojiKeyboard keyboard) {
        this.keyboard = keyboard;
    }
    
    public void onClick(View view) {
        try {
            AppHelper.reportClickBuyPro(this.keyboard.getContext(), "emojiview");
            // The keyboard's context must be an Activity; otherwise the cast fails and the
            // exception is printed.
            PremiumManager.getInstance(this.keyboard.getContext()).launchUpgradeFlow((Activity)this.keyboard.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
