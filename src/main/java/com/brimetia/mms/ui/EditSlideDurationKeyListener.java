/*
 * Finishes slide-duration editing when the D-pad center key goes down; other keys and key-up
 * events do nothing here.
 */
package com.brimetia.mms.ui;

import android.view.KeyEvent;
import android.view.View;

class EditSlideDurationKeyListener implements View.OnKeyListener {
    final EditSlideDurationActivity activity;
    
    EditSlideDurationKeyListener(EditSlideDurationActivity activity) {
        this.activity = activity;
    }
    
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch(keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    this.activity.editDone();
                // The center case falls through to this break, so editDone runs at most once per
                // key-down.
                default: {
                    break;
                }
            }
        }
        // Returning false leaves the event unconsumed, so the view's own key handling still runs.
        return false;
    }
}
