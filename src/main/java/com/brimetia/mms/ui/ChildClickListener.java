/*
 * Callback contract that reports which child was clicked, by index and by view.
 */
package com.brimetia.mms.ui;

import android.view.View;

public interface ChildClickListener {
    void onChildClick(int index, View view);
}
