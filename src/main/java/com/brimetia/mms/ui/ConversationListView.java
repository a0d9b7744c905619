/*
 * Keeps the list's display mode in one field and passes each change to the row adapter, first
 * unwrapping the wrapper ListView adds when it has headers or footers. Every setMode call redraws
 * the rows. The edit-mode listener fires only on a move into or out of mode 2.
 */
package com.brimetia.mms.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The conversation list. Its mode (0 normal, 2 edit, 3 search) is passed to the rows' adapter,
 * and entering or leaving edit mode is reported to the OnEditModeChangedListener.
 */
public class ConversationListView extends ListView {
    private int mode = 0;
    private OnEditModeChangedListener editModeListener;

    public ConversationListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getMode() {
        return mode;
    }

    public void setOnEditModeChangedListener(OnEditModeChangedListener l) {
        editModeListener = l;
    }

    /**
     * Example: going from 2 to 3 calls onEditFinished, 3 to 2 calls onEditStarted, and 0 to 3
     * calls neither. Setting the same mode again redraws the rows but notifies nobody.
     */
    public void setMode(int newMode) {
        int oldMode = mode;
        mode = newMode;
        ListAdapter adapter = getAdapter();
        // Once addHeaderView or addFooterView is used, getAdapter returns a wrapper, so the real
        // adapter has to be taken out of it first.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // Any other adapter type only gets the stored mode, which getMode reads back.
        if (adapter instanceof ConversationListAdapter) {
            ((ConversationListAdapter) adapter).setMode(newMode);
        }
        // Rebinding the rows applies the mode to each of them.
        invalidateViews();
        if (editModeListener != null && oldMode != newMode) {
            if (newMode == 2) {
                editModeListener.onEditStarted();
            } else if (oldMode == 2) {
                editModeListener.onEditFinished();
            }
        }
    }
}
