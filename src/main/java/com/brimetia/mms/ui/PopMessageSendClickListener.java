/*
 * Send handler for the message popup. It reads the reply text and picks the entry for the page
 * that popMessage.pagesLayout shows, then sends the reply through popMessage to that entry's
 * address. It then hides the keyboard and dismisses the popup. pendingMessages is static and
 * shares its indexes with the pages.
 */
package com.brimetia.mms.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class PopMessageSendClickListener implements View.OnClickListener {

    final brimeTiaPopMessage popMessage;
    final EditText editText;
    
    PopMessageSendClickListener(brimeTiaPopMessage message, EditText editText) {
        this.popMessage = message;
        this.editText = editText;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public void onClick(View v) {
        String reply = editText.getText().toString();
          
        // The page is read at click time, so the reply goes to whichever page is on screen when
        // the button is pressed.
        int currentScreen = popMessage.pagesLayout.getCurScreen();
        // The page index must lie within pendingMessages, because the entry comes from the page
        // currently shown.
        PopMessageEntry entry = brimeTiaPopMessage.pendingMessages.get(currentScreen);
            
        // A reply is sent only when both the text and the address are non-empty. Either way the
        // keyboard is hidden and the pop-up closes.
        if ((reply.length() > 0) && (entry.address.length() > 0)) {
            // getThreadId gets both the stored thread id and the address, and its result, not
            // entry.threadId, is what sendReply receives.
            long id = popMessage.getThreadId(popMessage, entry.threadId, entry.address);
               
            popMessage.sendReply(popMessage, 
            		editText.getText().toString(), 
            		entry.address,
                    id);
                            
            Log.e("brimeTiaPopMessage", "threadid:" + id + " mThreadID:" + entry.threadId );
        }
            
               
        // Dismiss keyboard
        InputMethodManager imm = (InputMethodManager)popMessage.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only while an input method is active.
        if (imm.isActive()) {
          imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
            
        popMessage.dismissPopup();
    }

}
