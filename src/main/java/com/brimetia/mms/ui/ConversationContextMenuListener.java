/*
 * Builds the long-press menu for a conversation row from the adapter's current cursor row. The
 * header shows the thread's recipients joined by commas. For positions above zero it adds delete,
 * then block or unblock when the thread has exactly one recipient, then view. Item ids are 1 for
 * delete, 2 for unblock, 3 for block and 0 for view.
 */
package com.brimetia.mms.ui;

import com.brimetia.mms.R;
import android.database.Cursor;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import unnamed.ConversationData;
import unnamed.RecipientList;

class ConversationContextMenuListener implements View.OnCreateContextMenuListener {
    final ConversationList list;

    ConversationContextMenuListener(ConversationList list) {
        this.list = list;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        Cursor cursor = this.list.adapter.getCursor();
        // A cursor that is missing or not yet moved onto a row leaves the menu with no title and
        // no items.
        if (cursor != null && cursor.getPosition() >= 0) {
            RecipientList recipients = ConversationData.fromCursor(this.list, cursor).getRecipients();
            menu.setHeaderTitle(recipients.join(","));
            if (((AdapterView.AdapterContextMenuInfo) menuInfo).position > 0) {
                menu.add(0, 1, 0, R.string.menu_delete);
                if (recipients.size() == 1) {
                    if (recipients.get(0).isBlocked()) {
                        menu.add(0, 2, 0, R.string.unblock_number);
                    } else {
                        menu.add(0, 3, 0, R.string.block_number);
                    }
                }
                menu.add(0, 0, 0, R.string.menu_view);
            }
        }
    }
}
