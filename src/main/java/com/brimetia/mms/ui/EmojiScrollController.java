/*
 * Links a scroll layout to the emoji keyboard by recording its screen count and registering a
 * listener for screen changes.
 */
package com.brimetia.mms.ui;

class EmojiScrollController {
    final EmojiKeyboard keyboard;
    private int screenCount;
    
    EmojiScrollController(EmojiKeyboard keyboard) {
        this.keyboard = keyboard;
    }
    
    public void attachScrollLayout(ScrollLayout scrollLayout) {
        // Read once here, so screens added later are not counted.
        this.screenCount = scrollLayout.getChildCount();
        scrollLayout.setOnScreenChangeListenerDataLoad(new EmojiScreenChangeListener(this));
    }
    
    /**
     * Empty hook reached on every screen change.
     */
    void onScreenChanged(int i) {
    }
}
