package com.brimetia.mms.ui;

class FlowerLoadRunnable implements Runnable {
    final EmojiKeyboard keyboard;
    
    FlowerLoadRunnable(EmojiKeyboard keyboard) {
        this.keyboard = keyboard;
    }
    
    /**
     * Loads the grids of page 1, then calls scheduleBellLoad.
     */
    public void run() {
        this.keyboard.loadPageGrids(1, this.keyboard.emojiClickListener);
        this.keyboard.scheduleBellLoad();
    }
}
