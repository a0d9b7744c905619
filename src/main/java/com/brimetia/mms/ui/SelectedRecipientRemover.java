/*
 * Implements RecipientRemover for the compose screen by deleting one recipient chip from both its
 * parent view and activity.recipientChips. It then lays out the chips again and recomputes the
 * working message's recipients from the chips that remain. The view and the list must stay in
 * step: index always refers to the chip that was detached.
 */
package com.brimetia.mms.ui;

import android.view.View;
import android.view.ViewGroup;

class SelectedRecipientRemover implements RecipientRemover {
    
    final ComposeMessageActivity activity;
    
    SelectedRecipientRemover(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see com.brimetia.mms.ui.RecipientRemover#removeRecipient()
     */
    @Override
    public boolean removeRecipient() {
        // Remove the checked recipient chip, or the last one if none
        // is checked.
        if (activity.recipientChips.size() > 0) {
            // An index of -1 means no button is checked yet.
            View aView = null;
            int index = -1;
            
            // Only the first checked button is taken; any later checked ones stay.
            for (int i = 0; i < activity.recipientChips.size(); i++) {
                // Chips are BrimeTiaButton, whose checked state marks the chip the user picked.
                BrimeTiaButton tView = activity.recipientChips.get(i);

                if (tView.isChecked()) {
                    index = i;
                    aView = tView;
                    break;
                }
            }
            
            // Remove the last one if none selected.
            if (aView == null) {
                aView = activity.recipientChips.get(activity.recipientChips.size() - 1);
                index = activity.recipientChips.size() - 1;
            }

            ((ViewGroup)aView.getParent()).removeView(aView);

            // The view is detached from its parent before the list entry is removed, at the same
            // index.
            activity.recipientChips.remove(index);

            // The layout runs after the removal, so the remaining chips close the gap.
            activity.relayoutChips();
            
            // The recipients are recomputed only after removal, so the working message sees
            // what remains.
            activity.workingMessage.setRecipients(activity.getChipRecipients());
            
            // Invalidated so that the container redraws without the chip.
            activity.recipientsContainer.invalidate();
            
            // Focus returns to the recipients editor after every removal.
            activity.recipientsEditor.requestFocus();
           
            return true;
        }
        
        // Also returns true when the list is empty and nothing was removed.
        return true;
    }
    
}
