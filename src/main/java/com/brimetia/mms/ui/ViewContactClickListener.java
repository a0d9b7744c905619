/*
 * Click handler that opens the only recipient's stored URI with a view intent. A null list, any
 * other number of recipients, or a recipient without a URI does nothing.
 */
package com.brimetia.mms.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ViewContactClickListener implements View.OnClickListener {
    
    final ComposeMessageActivity activity;
    
    ViewContactClickListener(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public void onClick(View v) {
        // With exactly one recipient that has a URI, view that URI.
        unnamed.RecipientList list = activity.getRecipients();
        
        if (list != null && list.size() == 1 
                && list.get(0).hasUri()) {
        
            Uri contactUri = list.get(0).getUri();
        
            // Only data is set, with no type, so the viewer is chosen from the URI itself.
            Intent intent = new Intent(Intent.ACTION_VIEW); 
            intent.setData(contactUri); 

            contactUri.getPath();
            // setFlags replaces any earlier flags. The viewer is cleared from the task when the
            // task is reset.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        
            // startActivity throws if nothing handles the URI; that case is not caught here.
            activity.startActivity(intent);
        }
    }
    
}
