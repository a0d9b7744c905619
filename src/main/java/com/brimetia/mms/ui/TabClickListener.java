/*
 * Switches the emoji keyboard to the tab whose page number is the clicked view's tag. It selects
 * that tab, shows the page, and returns to the screen last saved for it in pageStates, with
 * scrolling disabled. It also syncs the page control and logs how long the switch took.
 */
package com.brimetia.mms.ui;

import android.util.Log;
import android.view.View;

class TabClickListener implements View.OnClickListener {
    final EmojiKeyboard keyboard;

    TabClickListener(EmojiKeyboard keyboard) {
        this.keyboard = keyboard;
    }
    
    public void onClick(View view) {
        // Stored so the log at the end can report the switch time.
        EmojiKeyboard.lastTapTime = System.currentTimeMillis();
        this.keyboard.clearTabSelection();
        
        // Views without a tag only clear the selection.
        if (view.getTag() != null) {
            // The tag's text must be an integer, e.g. "3", or parsing throws.
            int page = Integer.valueOf(view.getTag().toString()).intValue();
            view.setSelected(true);
            this.keyboard.currentPage = page;
            this.keyboard.showPage(this.keyboard.currentPage, this.keyboard.emojiClickListener);

            // Restores the screen saved by EmojiScreenChangeListener; pageStates needs an entry
            // for every tab page.
            int screen = ((Integer) this.keyboard.pageStates.get(page)).intValue();
            this.keyboard.scrollLayout.setNoScroll(true);
            this.keyboard.scrollLayout.scrollToScreen(screen, false);
            
            // The page control may be absent, so it is updated only when present.
            if (this.keyboard.pageControl != null) {
                this.keyboard.pageControl.setVisibility(View.VISIBLE);
                this.keyboard.pageControl.setMode(1);
                this.keyboard.pageControl.setCurrentIndex(screen);
            }
            
            Log.e("Switch emoji", "click time:" + (System.currentTimeMillis() - EmojiKeyboard.lastTapTime));
        }
    }
}
