/*
 * Click handler for the emoji keyboard's backspace key.
 */
package com.brimetia.mms.ui;

import android.view.View;

/**
 * Sends one backspace per click, and only while an edit text is set.
 */
class BackspaceClickListener implements View.OnClickListener {
    final EmojiKeyboard keyboard;

    BackspaceClickListener(EmojiKeyboard emojiKeyboard) {
        this.keyboard = emojiKeyboard;
    }
    
    public void onClick(View view) {
        // editText is a static field of EmojiKeyboard, so this check reads state shared by every
        // keyboard.
        if (EmojiKeyboard.editText != null) {
            this.keyboard.sendBackspace();
        }
    }
}
