/*
 * Key listener on the conversation list that deletes the selected thread when the delete key goes
 * down, through ConversationList.deleteThread and the list's query handler.
 */
package com.brimetia.mms.ui;

import android.view.KeyEvent;
import android.view.View;

class ConversationKeyListener implements View.OnKeyListener {
    final ConversationList list;

    ConversationKeyListener(ConversationList list) {
        this.list = list;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts only on key down, so one press deletes at most once.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DEL:
                    long selectedId = this.list.getListView().getSelectedItemId();
                    // An id of 0 or less, such as the one returned when no row is selected, skips
                    // the delete, but the key is still reported as consumed.
                    if (selectedId > 0) {
                        ConversationList.deleteThread(selectedId, this.list.queryHandler);
                    }
                    return true;
            }
        }
        return false;
    }
}
