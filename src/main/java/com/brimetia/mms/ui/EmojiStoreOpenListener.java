package com.brimetia.mms.ui;

import android.app.Activity;
import android.view.View;

import unnamed.EventReporter;
import unnamed.UpgradeManager;

class EmojiStoreOpenListener implements View.OnClickListener {
    final EmojiKeyboard keyboard;
    
    EmojiStoreOpenListener(EmojiKeyboard keyboard) {
        this.keyboard = keyboard;
    }
    
    public void onClick(View view) {
        // Reports the click before the upgrade starts. The context must be an Activity; any cast
        // failure is caught and only printed.
        try {
            EventReporter.reportClickBuyPro(this.keyboard.getContext(), "emojiview");
            UpgradeManager.getInstance(this.keyboard.getContext()).startUpgrade((Activity)this.keyboard.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
