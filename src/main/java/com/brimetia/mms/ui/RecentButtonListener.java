package com.brimetia.mms.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;

import unnamed.EmojiManager;

/**
 * Builds the recent-emoji page: it reloads EmojiManager, turns each stored recent index into a
 * drawable, shows them as grid pages and selects this button. Unlike category tabs, it allows
 * scrolling and puts the page control in mode 0 at screen 0.
 */
class RecentButtonListener implements View.OnClickListener {
    final EmojiKeyboard keyboard;
    
    RecentButtonListener(EmojiKeyboard keyboard) {
        this.keyboard = keyboard;
    }
    
    public void onClick(View view) {
        ArrayList<Drawable> gridObjects = new ArrayList();
        EmojiManager manager = EmojiManager.getInstance().reload();
        
        // At most one page is filled: with 30 recents and 21 per page, only the first 21 are
        // drawn.
        for (int i = 0; i < EmojiKeyboard.recentEmojis.size() && i < EmojiKeyboard.getEmojisPerPage(view.getContext()); i++) {
            Drawable drawable = null;
            
            if (manager.isPackageAvailable()) {
                // Two lookups: the recent value is an emoji index, mapped through getEmojiIds to
                // an id, which is then loaded from the package or from local resources.
                drawable = manager.getDrawableFromPackage(((Integer) manager.getEmojiIds().get(((Integer) EmojiKeyboard.recentEmojis.get(i)).intValue())).intValue());
            } else {
                drawable = manager.getDrawableById(((Integer) manager.getEmojiIds().get(((Integer) EmojiKeyboard.recentEmojis.get(i)).intValue())).intValue());
            }
            
            // Missing drawables are skipped, so later recents move up one cell.
            if (drawable != null) {
                gridObjects.add(drawable);
            }
        }
        
        // Other tabs are cleared before this button is selected, keeping one selection.
        this.keyboard.clearTabSelection();
        this.keyboard.addGridPages(gridObjects, this.keyboard.recentClickListener);
        view.setSelected(true);
        
        // Scrolling stays enabled here, unlike category tabs.
        this.keyboard.scrollLayout.setNoScroll(false);
        this.keyboard.scrollLayout.scrollToScreen(0, false);
        this.keyboard.pageControl.setMode(0);
        this.keyboard.pageControl.setCurrentIndex(0);
    }
}
