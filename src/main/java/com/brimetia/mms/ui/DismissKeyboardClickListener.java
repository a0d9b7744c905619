package com.brimetia.mms.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * An OnClickListener that hides the keyboard of the reply field, if it is shown,
 * and then closes the brimeTiaPopMessage pop-up.
 */
class DismissKeyboardClickListener implements View.OnClickListener {
    
    final brimeTiaPopMessage popMessage;

    DismissKeyboardClickListener(brimeTiaPopMessage message) {
        this.popMessage = message;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public void onClick(View v) {

        // Dismiss keyboard
        InputMethodManager imm = (InputMethodManager)popMessage.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // With no reply field, the keyboard step is skipped, but the pop-up still closes.
        if (imm.isActive() && popMessage.replyEditText != null) {
            imm.hideSoftInputFromWindow(popMessage.replyEditText.getWindowToken(), 0);
        }
        
        popMessage.dismissPopup();
    }
    
}
