/*
 * Turns each repeat of a held key into one backspace on the given emoji keyboard.
 */
package com.brimetia.mms.ui;

import android.view.View;

class BackspaceRepeatListener implements RepeatListener {
    final EmojiKeyboard keyboard;
    
    BackspaceRepeatListener(EmojiKeyboard emojiKeyboard) {
        this.keyboard = emojiKeyboard;
    }
    
    @Override
    public void onRepeat(View view, long duration, int repeatCount) {
        // The target text field is a static shared by all keyboards, so repeats are ignored while
        // no field is attached.
        if (EmojiKeyboard.editText != null) {
            this.keyboard.sendBackspace();
        }
    }
}
