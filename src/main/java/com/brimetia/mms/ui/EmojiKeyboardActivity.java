/*
 * Attaches an emoji panel to a text field at startup and lets a button reopen the panel through
 * EmojiKeyboardOpenListener.
 */
package com.brimetia.mms.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.brimetia.mms.R;

/**
 * A text field with the emoji panel under it. The panel opens with the screen; its keyboard key
 * hides it and the Emoji button shows it again.
 */
public class EmojiKeyboardActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emoji_keyboard_activity);
        EmojiKeyboard keyboard = (EmojiKeyboard) findViewById(R.id.emoji_keyboard);
        // Gives the panel the field it works on before the panel is made visible.
        keyboard.setEmojiEdit((EditText) findViewById(R.id.emoji_edit));
        // Shown at once, so the panel is already open when the screen first appears.
        keyboard.setKeyboardVisible(true);
        findViewById(R.id.emoji_button).setOnClickListener(new EmojiKeyboardOpenListener(this));
    }
}
