package com.brimetia.mms.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * Lets backspace in an already empty subject editor close that editor and clear the message
 * subject.
 */
class BackspaceKeyListener implements View.OnKeyListener {
    final ComposeMessageActivity activity;

    BackspaceKeyListener(ComposeMessageActivity composeMessageActivity) {
        this.activity = composeMessageActivity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        boolean handled = false;
        // Only key-down is checked, so one press acts once; if the subject has text, the key goes
        // to normal deletion.
        if(keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL && this.activity.subjectTextEditor.length()  == 0) {
            this.activity.showSubjectEditor(false);
            this.activity.workingMessage.setSubject(null, true);
            handled =  true;
        }
 
        // true consumes the key; false lets the view handle it as usual.
        return handled;
    }
}
