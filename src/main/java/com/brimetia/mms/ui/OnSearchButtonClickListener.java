/*
 * Single-method callback that takes the clicked view and returns a boolean.
 */
package com.brimetia.mms.ui;

import android.view.View;

/**
 * Called when the header bar's search button is clicked.
 */
public interface OnSearchButtonClickListener {
    boolean onSearchRequested(View v);
}
