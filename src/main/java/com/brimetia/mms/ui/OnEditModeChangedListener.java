/*
 * Two callbacks without arguments, one on entering and one on leaving edit mode, each returning a
 * boolean.
 */
package com.brimetia.mms.ui;

/**
 * Told by ConversationListView when the list enters edit mode (2) and when it leaves it.
 */
public interface OnEditModeChangedListener {
    boolean onEditStarted();

    boolean onEditFinished();
}
