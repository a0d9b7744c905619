/*
 * Sets up the reply button for the pending message shown on the pop-up's current page when a click
 * arrives.
 */
package com.brimetia.mms.ui;

import android.view.View;

class ScreenItemClickListener implements View.OnClickListener {

    final brimeTiaPopMessage popMessage;

    ScreenItemClickListener(brimeTiaPopMessage message) {
        this.popMessage = message;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public void onClick(View v) {
        int currentScreen = popMessage.pagesLayout.getCurScreen();
        
        // The page index must also index pendingMessages; outside that range, for example index 3
        // with 3 messages, the click does nothing.
        if ((currentScreen < 0) || 
                (currentScreen >= brimeTiaPopMessage.pendingMessages.size()) ) {
            return;
        }
            
        View view = popMessage.pagesLayout.getChildAt(currentScreen);
            
        // Also stops when the page view or the reply field is missing.
        if ((view == null) || (popMessage.replyEditText == null)) {
            return;
        }
            
        popMessage.setupReplyButton(brimeTiaPopMessage.pendingMessages
                .get(currentScreen), v, popMessage.replyEditText);
    }
    
}
