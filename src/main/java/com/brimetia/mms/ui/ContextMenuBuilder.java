package com.brimetia.mms.ui;

import android.view.ContextMenu;
import android.view.View;
import com.brimetia.mms.R;

/**
 * Builds the long-press menu for a recipient, titled with its display name.
 */
class ContextMenuBuilder implements View.OnCreateContextMenuListener {
    final ComposeMessageActivity activity;

    ContextMenuBuilder(ComposeMessageActivity composeMessageActivity) {
        this.activity = composeMessageActivity;
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        // Without menu info, no title or items are added; non-null info is cast to
        // RecipientContextMenuInfo.
        if(contextMenuInfo != null) {
            unnamed.Recipient recipient = ((RecipientContextMenuInfo)(contextMenuInfo)).recipient;
 
            // One listener bound to the recipient serves whichever item is added.
            ComposeMenuItemClickListener listener = new ComposeMenuItemClickListener(this.activity, recipient);
            contextMenu.setHeaderTitle(recipient.getDisplayName());
            // A recipient already in the database gets only the view item (id 12). Otherwise
            // add-to-contacts (id 13) appears only if the activity allows it, leaving just the
            // title.
            if(recipient.existsInDatabase()) {
                contextMenu.add(0, 12, 0, R.string.menu_view_contact).setOnMenuItemClickListener(listener);
                return;
            }

            if(activity.canAddToContacts(recipient)) {
                contextMenu.add(0, 13, 0, R.string.menu_add_to_contacts).setOnMenuItemClickListener(listener);
            }
        }
    }
}
