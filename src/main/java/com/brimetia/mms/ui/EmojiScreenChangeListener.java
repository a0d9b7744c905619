/*
 * Passes each screen change to the controller and saves the new screen for the keyboard's current
 * tab.
 */
package com.brimetia.mms.ui;

class EmojiScreenChangeListener implements OnScreenChangeListenerDataLoad {
    final EmojiScrollController controller;
    
    EmojiScreenChangeListener(EmojiScrollController controller) {
        this.controller = controller;
    }
    
    @Override
    public void onScreenChange(int screen) {
        // The controller is notified first, then the screen is stored at currentPage, which must
        // already have an entry in pageStates.
        this.controller.onScreenChanged(screen);
        // Remember the visible screen of the current tab
        this.controller.keyboard.pageStates.set(this.controller.keyboard.currentPage, Integer.valueOf(screen));
    }
}
