/*
 * Click handler that builds the contact-creation intent for the only recipient's number, stores it
 * in the activity's contactIntent and starts it for a result. A null list or any count other than
 * one does nothing.
 */
package com.brimetia.mms.ui;

import android.view.View;

class SaveContactClickListener implements View.OnClickListener {
    
    final ComposeMessageActivity activity;

    SaveContactClickListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public void onClick(View v) {
        unnamed.RecipientList list = activity.getRecipients();
        if (list != null) {
            // Acts only with exactly one recipient. The result comes back to the activity under
            // request code 19.
            if (list.size() == 1) {
                String number = activity.getRecipients().get(0).getNumber();
                // The intent is stored on the activity as well as started, so the activity keeps a
                // reference to it after this call.
                activity.contactIntent = ConversationList.createContactIntent(number);
                activity.startActivityForResult(activity.contactIntent, ComposeMessageActivity.REQUEST_CONTACT);
            }
        }
    }
    
}
