/*
 * Loads the grids of page 4 with the shared emoji click listener and, unlike the other page
 * loaders, schedules nothing afterwards.
 */
package com.brimetia.mms.ui;

class SymbolLoadRunnable implements Runnable {
    final EmojiKeyboard keyboard;

    SymbolLoadRunnable(EmojiKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    public void run() {
        this.keyboard.loadPageGrids(4, this.keyboard.emojiClickListener);
    }
}
