/*
 * Handles editor actions on the recipients field: releasing Enter adds the field's current text as
 * a recipient and keeps focus on the field.
 */
package com.brimetia.mms.ui;

import android.view.KeyEvent;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
    
    final ComposeMessageActivity activity;
    
    EditorActionListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.widget.TextView.OnEditorActionListener#onEditorAction(android.widget.TextView, int, android.view.KeyEvent)
     */
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Actions without a key event are skipped, and only the key-up of Enter counts, so one
        // press adds the text once.
        if (event != null && event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            
            // The same text is passed as both arguments.
            activity.addRecipient(activity.recipientsEditor.getText().toString(),
                    activity.recipientsEditor.getText().toString());
            
            activity.recipientsEditor.requestFocus();
        }
        
        // Always reports the action as handled, even when nothing was done.
        return true;
    }
    
}
