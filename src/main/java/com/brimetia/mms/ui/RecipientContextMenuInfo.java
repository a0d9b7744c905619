/*
 * A ContextMenuInfo carrying one recipient, set once in the constructor and exposed as a final
 * field.
 */
package com.brimetia.mms.ui;

import android.view.ContextMenu;

/**
 * The recipient under a long press in the recipients editor.
 */
class RecipientContextMenuInfo implements ContextMenu.ContextMenuInfo {
    final unnamed.Recipient recipient;

    RecipientContextMenuInfo(unnamed.Recipient recipient) {
        this.recipient = recipient;
    }
}
