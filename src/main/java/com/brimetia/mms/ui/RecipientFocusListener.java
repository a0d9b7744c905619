/*
 * When the recipients editor loses focus, commits what was typed once: it adds the text as a
 * recipient and checks the parsed recipient list for a phone message.
 */
package com.brimetia.mms.ui;

import android.view.View;

class RecipientFocusListener implements View.OnFocusChangeListener {
    
    final ComposeMessageActivity activity;

    RecipientFocusListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnFocusChangeListener#onFocusChange(android.view.View, boolean)
     */
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            // recipientsCommitted stops a second commit on later focus losses.
            if (!activity.recipientsCommitted) {
                RecipientsEditor aRE = (RecipientsEditor) v;
                aRE.getRecipients();
                activity.addRecipient(aRE.getText().toString(),
                        aRE.getText().toString());
                unnamed.RecipientList aList = aRE.getRecipients();
                activity.checkIsPhoneMessage(aList);
            }

            // Set on every focus loss, even when nothing was added here.
            activity.recipientsCommitted = true;
        }
    }
    
}
