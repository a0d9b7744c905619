/*
 * A CompoundButton that also carries a number and offers a recipient context menu for it.
 */
package com.brimetia.mms.ui;

import android.content.Context;
import android.view.ContextMenu;
import android.widget.CompoundButton;

import unnamed.Recipient;

/**
 * A checkable button; compose uses it as a recipient chip (label = name, number kept) and a tap
 * checks it.
 */
public class BrimeTiaButton extends CompoundButton {
    /**
     * The chip's address; when it is null, a long press gives no recipient menu info.
     */
    String number;

    public BrimeTiaButton(Context context) {
        super(context);
    }

    /** A long press on a chip offers its recipient's menu (ContextMenuBuilder). */
    @Override
    protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return number == null ? null : new RecipientContextMenuInfo(Recipient.create(number, false));
    }
}
