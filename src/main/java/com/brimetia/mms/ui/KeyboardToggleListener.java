/*
 * Hides the emoji keyboard when the bound view is clicked.
 */
package com.brimetia.mms.ui;

import android.view.View;

class KeyboardToggleListener implements View.OnClickListener {
    final EmojiKeyboard keyboard;
    
    KeyboardToggleListener(EmojiKeyboard keyboard) {
        this.keyboard = keyboard;
    }
    
    public void onClick(View view) {
        this.keyboard.setKeyboardVisible(false);
    }
}
