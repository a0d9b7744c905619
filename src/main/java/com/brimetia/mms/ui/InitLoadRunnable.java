/*
 * Runnable that loads the keyboard's default page when executed.
 */
package com.brimetia.mms.ui;

class InitLoadRunnable implements Runnable {
    final EmojiKeyboard keyboard;
    
    InitLoadRunnable(EmojiKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    public void run() {
        this.keyboard.loadDefaultPage();
    }
}
