package com.brimetia.mms.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

class RecipientItemClickListener implements AdapterView.OnItemClickListener {
    
    final ComposeMessageActivity activity;
    
    RecipientItemClickListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    public void onItemClick(AdapterView parent, View view, int pos, long id) {
        unnamed.RecipientList list = activity.recipientsEditor.getRecipients();
 
        if (list.size() > 0) {
            // Pick the first recipient if there is one.

            unnamed.Recipient aRecipient = list.get(0);
            // The flag is set before adding, so RecipientFocusListener will not add the raw text
            // again on focus loss.
            activity.recipientsCommitted = true;
            activity.addRecipient(aRecipient.getName(), aRecipient.getNumber());
        }

        // With a single recipient, move the focus to the message text unless
        // the input method runs in fullscreen mode.
        if (activity.recipientsEditor.getRecipientCount() == 1) {
            InputMethodManager aIMM = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // A missing input method manager counts as not fullscreen.
            if (aIMM == null || !aIMM.isFullscreenMode()) {
                activity.textEditor.requestFocus();
            }
        }
    }
    
}
