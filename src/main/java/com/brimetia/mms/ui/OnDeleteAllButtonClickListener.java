/*
 * Single-method callback: v is the clicked button, and the boolean result is left to the
 * implementer.
 */
package com.brimetia.mms.ui;

import android.view.View;

/**
 * Called when the header bar's edit-mode button ("Delete all") is clicked.
 */
public interface OnDeleteAllButtonClickListener {
    boolean onDeleteAllRequested(View v);
}
