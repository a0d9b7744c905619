/*
 * Title bar back handler for the compose screen: it hides the soft keyboard, then leaves according
 * to the title bar's current mode.
 */
package com.brimetia.mms.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class BackClickListener implements TitleBackListener {
    final ComposeMessageActivity activity;

    BackClickListener(ComposeMessageActivity composeMessageActivity) {
        this.activity = composeMessageActivity;
    }

    @Override
    public boolean onBack(View view) {
        // The mode lives in the title bar, which is where the compose screen stores it.
        int mode = activity.titleBar.getMode();
        // Closes the soft keyboard of the text editor before either way out.
        if(activity.textEditor != null) {
            ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.textEditor.getWindowToken(),0);
        }
        // The conversation mode goes back after a draft check, edit mode calls exitEditMode, and any
        // other mode does nothing.
        if(mode == ComposeMessageActivity.MODE_CONVERSATION) {
            // The draft is saved or discarded before the go-back task runs.
            activity.runAfterDraftCheck(new GoBackTaskRunnable(this));
        }
        else if(mode == ComposeMessageActivity.MODE_EDIT) {
            activity.exitEditMode();
        }

        // Returns true in every mode, so the back action is always consumed.
        return true;
    }
 
}
