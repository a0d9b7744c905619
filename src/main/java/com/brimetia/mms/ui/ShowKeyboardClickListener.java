package com.brimetia.mms.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Focuses the message text editor, then asks the input method manager to show the soft keyboard
 * for it. Focus comes first because the soft keyboard attaches to the focused view.
 */
class ShowKeyboardClickListener implements View.OnClickListener {
    final ComposeMessageActivity activity;

    ShowKeyboardClickListener(ComposeMessageActivity composeMessageActivity) {
        this.activity = composeMessageActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.textEditor.requestFocus();
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.activity.textEditor, 0);
    }
}
