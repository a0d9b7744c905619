/*
 * Inserts the recent emoji at the tapped position, read from the static recentEmojis list.
 */
package com.brimetia.mms.ui;

import android.view.View;
import android.widget.AdapterView;

class RecentItemClickListener implements AdapterView.OnItemClickListener {
    final EmojiKeyboard keyboard;
    
    RecentItemClickListener(EmojiKeyboard keyboard) {
        this.keyboard = keyboard;
    }
    
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        EmojiKeyboard.insertEmoji(((Integer) EmojiKeyboard.recentEmojis.get(position)).intValue());
    }
}
