/*
 * Finishes slide-duration editing through editDone when the bound view is clicked.
 */
package com.brimetia.mms.ui;

import android.view.View;

class EditSlideDurationClickListener implements View.OnClickListener {
    final EditSlideDurationActivity activity;
    EditSlideDurationClickListener(EditSlideDurationActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(View view) {
        this.activity.editDone();
    }
}
