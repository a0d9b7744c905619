/*
 * Runs each posted message on the compose activity, choosing the action by its what code: 1 drops
 * attachments, 2 sends, 3 and 7 to 9 view the attachment, 4 to 6 re-pick it, and 10 updates the
 * working message's text to null; other codes do nothing.
 */
package com.brimetia.mms.ui;

import android.os.Handler;
import android.os.Message;

class ComposeHandler extends Handler {

    final ComposeMessageActivity activity;
    
    ComposeHandler(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.dropAttachments();
                break;

            case 2:
                // Code 2 is dropped when the conversation is not active.
                if (activity.isConversationActive()) {
                    activity.sendIfReady();
                }
                break;

            case 3:
            case 7:
            case 8:
            case 9:
            	// Codes 3, 7, 8 and 9 all view (or play) the attachment.
            	ComposeMessageUtils.viewAttachment(activity, activity.workingMessage);
                break;

            case 4:
            case 5:
            case 6:
            	activity.repickAttachment(true);
                break;

            case 10:
            	activity.workingMessage.update(WorkingMessage.TEXT, null, false);
            	break;

            default:
                break;
        }
    }
    
}
