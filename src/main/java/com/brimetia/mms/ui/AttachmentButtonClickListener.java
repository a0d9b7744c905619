/*
 * Click listener that posts a Message whose what is code to editor.handler, so the editor reacts
 * on its handler's thread. While handler is null the click is dropped.
 */
package com.brimetia.mms.ui;

import android.os.Message;
import android.view.View;

/**
 * Sends the button's code to the attachment editor's handler.
 */
class AttachmentButtonClickListener implements View.OnClickListener {
    final AttachmentEditor editor;
    final int code;

    AttachmentButtonClickListener(AttachmentEditor editor, int code) {
        this.editor = editor;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        // Read at click time, so a handler set after the listener was created is still used.
        if (editor.handler != null) {
            Message.obtain(editor.handler, code).sendToTarget();
        }
    }
}
