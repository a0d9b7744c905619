package com.brimetia.mms.ui;

class VehicleLoadRunnable implements Runnable {
    final EmojiKeyboard keyboard;

    VehicleLoadRunnable(EmojiKeyboard keyboard) {
        this.keyboard = keyboard;
    }
    
    /**
     * Loads the grids of page 3, then calls scheduleSymbolLoad.
     */
    public void run() {
        this.keyboard.loadPageGrids(3, this.keyboard.emojiClickListener);
        this.keyboard.scheduleSymbolLoad();
    }
}
