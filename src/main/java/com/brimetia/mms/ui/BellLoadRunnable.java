package com.brimetia.mms.ui;

class BellLoadRunnable implements Runnable {
    final EmojiKeyboard keyboard;
    
    BellLoadRunnable(EmojiKeyboard keyboard) {
        this.keyboard = keyboard;
    }
    
    /**
     * Loads the grids of page 2, then calls scheduleVehicleLoad.
     */
    public void run() {
        this.keyboard.loadPageGrids(2, this.keyboard.emojiClickListener);
        this.keyboard.scheduleVehicleLoad();
    }
}
