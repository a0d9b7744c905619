/*
 * Single-method callback that receives the clicked button view and returns a boolean.
 */
package com.brimetia.mms.ui;

import android.view.View;

/**
 * Called when the left button of the conversation list's header bar ("Edit") is clicked.
 */
public interface OnLeftButtonClickListener {
    boolean onActionModeRequested(View v);
}
