/*
 * Makes the activity's emoji keyboard visible when clicked; the view with that id must be an
 * EmojiKeyboard or the cast throws.
 */
package com.brimetia.mms.ui;

import android.view.View;

import com.brimetia.mms.R;

class EmojiKeyboardOpenListener implements View.OnClickListener {
    final EmojiKeyboardActivity activity;
    
    EmojiKeyboardOpenListener(EmojiKeyboardActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(View view) {
        ((EmojiKeyboard) this.activity.findViewById(R.id.emoji_keyboard)).setVisibility(View.VISIBLE);
    }
}
