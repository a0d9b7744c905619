/*
 * Inserts the emoji whose index is stored in the clicked view's tag and records it as recent.
 */
package com.brimetia.mms.ui;

import android.view.View;

class EmojiIconClickListener implements View.OnClickListener {
    final EmojiGridAdapter adapter;

    EmojiIconClickListener(EmojiGridAdapter adapter) {
        this.adapter = adapter;
    }
    
    public void onClick(View view) {
        // The tag must be an Integer, as EmojiGridAdapter sets it from its tags list; anything
        // else throws here.
        int tag = ((Integer) view.getTag()).intValue();
        EmojiKeyboard.insertEmoji(tag);
        EmojiKeyboard.addRecent(view.getContext(), tag);
    }
}
