/*
 * Compose-screen click handler. It asks the activity for its recipients and calls openContact only
 * for a single recipient, since several recipients have no one contact to open.
 */
package com.brimetia.mms.ui;

import android.view.View;

class OpenContactClickListener implements View.OnClickListener {
    
    final ComposeMessageActivity activity;

    OpenContactClickListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public void onClick(View v) {
        unnamed.RecipientList list = activity.getRecipients();
        // A null list or any count other than one does nothing.
        if (list != null) {
            if (list.size() == 1) {
                activity.openContact();
            }
        }
    }
    
}
