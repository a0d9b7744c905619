/*
 * Icon list item that also carries the emoji's index.
 */
package com.brimetia.mms.ui;

public class EmojiEntry extends IconListItem {
    public EmojiEntry(String text, int icon, int index) {
        super(text, icon);
        this.index = index;
    }
    
    public int getIndex() {
        return index;
    }
    
    private int index;
}
