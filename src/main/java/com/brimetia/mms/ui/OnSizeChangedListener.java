package com.brimetia.mms.ui;

/**
 * Callback with one method that receives two int values on a size change.
 */
public interface OnSizeChangedListener {
    void onSizeChanged(int i, int i2);
}
