/*
 * One-method callback. The meaning of its boolean result is left to the implementer and its
 * caller.
 */
package com.brimetia.mms.ui;

import android.view.View;

/**
 * Callback for a click on a conversation row's delete button, given the clicked view and the
 * row's header.
 */
public interface OnDeleteButtonClickListener {
    boolean onDeleteClick(View view, ConversationHeader header);
}
