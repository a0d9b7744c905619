/*
 * Opens the market page from the keyboard's context when clicked.
 */
package com.brimetia.mms.ui;

import android.view.View;

class EmojiKeyboardActionListener implements View.OnClickListener {
    final EmojiKeyboard keyboard;
    
    EmojiKeyboardActionListener(EmojiKeyboard emojiKeyboard) {
        this.keyboard = emojiKeyboard;
    }
    
    public void onClick(View v) {
        // Failures are printed rather than thrown, so the keyboard stays usable.
        try {
            EmojiKeyboard.openMarket(this.keyboard.context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
