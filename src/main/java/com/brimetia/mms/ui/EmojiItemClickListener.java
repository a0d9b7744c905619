/*
 * Handles a tap on an emoji grid cell by turning the category, the visible screen and the cell
 * position into an index across all emojis and inserting that emoji.
 */
package com.brimetia.mms.ui;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import unnamed.EmojiManager;

class EmojiItemClickListener implements AdapterView.OnItemClickListener {
    final EmojiKeyboard keyboard;
    
    EmojiItemClickListener(EmojiKeyboard keyboard) {
        this.keyboard = keyboard;
    }
    
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        EmojiManager manager = EmojiManager.getInstance();
        // Logs and bumps a static click counter on every tap.
        Log.e("EMOJI", "Click..." + EmojiKeyboard.clickCount++);
        try {
            int currentScreen = this.keyboard.scrollLayout.getCurScreen();
            // Index across all emojis: category start + pages before this one + cell
            int offset = manager.getCategoryOffset(this.keyboard.currentPage);
            int emojisPerPage = EmojiKeyboard.getEmojisPerPage(this.keyboard.getContext());
            // With offset 40, screen 2, 21 emojis per page and position 5, the index is 40 + 2*21
            // + 5 = 87.
            int emojiIndex = offset + (currentScreen * emojisPerPage) + position;
            EmojiKeyboard.insertEmoji(emojiIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set after the try block, so it is updated even when insertion failed.
        EmojiKeyboard.lastClickTime = System.currentTimeMillis();
    }
}
