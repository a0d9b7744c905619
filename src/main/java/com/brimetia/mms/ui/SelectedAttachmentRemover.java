package com.brimetia.mms.ui;

import android.view.View;
import android.view.ViewGroup;

class SelectedAttachmentRemover implements AttachmentRemover {
    
    final ComposeMessageActivity activity;
    
    SelectedAttachmentRemover(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see com.brimetia.mms.ui.AttachmentRemover#removeAttachment()
     */
    @Override
    public boolean removeAttachment() {
        // Remove the checked attachment button, or the last one if none
        // is checked.
        if (activity.attachmentButtons.size() > 0) {
            // An index of -1 means no button is checked yet.
            View aView = null;
            int index = -1;
            
            // Only the first checked button is taken; any later checked ones stay.
            for (int i = 0; i < activity.attachmentButtons.size(); i++) {
                BrimeTiaButton tView = (BrimeTiaButton) activity.attachmentButtons.get(i);

                if (tView.isChecked()) {
                    index = i;
                    aView = tView;
                    break;
                }
            }
            
            // Remove the last one if none selected.
            if (aView == null) {
                aView = (View) activity.attachmentButtons.get(activity.attachmentButtons.size() - 1);
                index = activity.attachmentButtons.size() - 1;
            }

            ((ViewGroup)aView.getParent()).removeView(aView);

            // The view is detached from its parent before the list entry is removed, at the same
            // index.
            activity.attachmentButtons.remove(index);

            activity.relayoutAttachments();
            
            // The attachment state is recomputed only after removal, so the working message sees
            // what remains.
            activity.workingMessage.setAttachmentState(activity.getAttachmentState());
            
            activity.attachmentContainer.invalidate();
            
            activity.recipientsEditor.requestFocus();
           
            return true;
        }
        
        // Also returns true when the list is empty and nothing was removed.
        return true;
    }
    
}
