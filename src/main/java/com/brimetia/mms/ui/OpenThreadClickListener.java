/*
 * Opens the compose screen for the entry's thread from the pop-up, then finishes the pop-up.
 */
package com.brimetia.mms.ui;

import android.content.Intent;
import android.view.View;

class OpenThreadClickListener implements View.OnClickListener {
    
    final brimeTiaPopMessage popMessage;
    final PopMessageEntry item;

    OpenThreadClickListener(brimeTiaPopMessage message, PopMessageEntry entry) {
        this.popMessage = message;
        this.item = entry;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public void onClick(View view) {
        Intent popupintent = ComposeMessageActivity.createIntent(
                popMessage, item.threadId);
     
        // Starts the compose screen in a new task kept out of the recent-apps list; setFlags
        // replaces any flags the intent already had.
        popupintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
              | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        
        
        popMessage.startActivity(popupintent);
        popMessage.finish();
    }
    
    
    
}
