/*
 * Remembers the last tapped row of a single-choice list so a confirm handler can read it later.
 */
package com.brimetia.mms.ui;

import android.content.DialogInterface;

class SelectedIndexListener implements DialogInterface.OnClickListener {
    /**
     * Starts at 0, so reading it before any tap yields the first row.
     */
    private int selectedIndex = 0;

    public void onClick(DialogInterface dialog, int which) {
    	selectedIndex = which;
    }

    public int getSelectedIndex() {
    	return selectedIndex;
    }
}
