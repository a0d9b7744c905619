/*
 * Adds one "Copy" item to the crash text's context menu; MessageCrashCollect.onContextItemSelected
 * then copies the whole text, whichever item was chosen.
 */
package com.brimetia.mms.crash;

import android.view.ContextMenu;
import android.view.View;

class CopyMenuListener implements View.OnCreateContextMenuListener{
    final MessageCrashCollect activity;
    CopyMenuListener(MessageCrashCollect activity) {
        this.activity = activity;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view,
                                    ContextMenu.ContextMenuInfo info) {
        menu.add("Copy");
    }
}
