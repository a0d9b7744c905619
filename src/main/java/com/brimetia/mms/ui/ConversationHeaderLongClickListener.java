package com.brimetia.mms.ui;

import android.view.View;

/**
 * Callback for a long click on a conversation row, given the row view and its header.
 */
public interface ConversationHeaderLongClickListener {
    boolean onHeaderLongClick(View view, ConversationHeader header);
}
