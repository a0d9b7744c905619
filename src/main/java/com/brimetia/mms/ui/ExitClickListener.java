package com.brimetia.mms.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Title action that leaves the compose screen. It hides the soft keyboard from the text editor
 * when one exists, then lets the activity's draft check run before FinishTaskRunnable finishes the
 * activity. It always reports the action handled.
 */
class ExitClickListener implements TitleActionListener {
    final ComposeMessageActivity activity;

    ExitClickListener(ComposeMessageActivity composeMessageActivity) {
        this.activity = composeMessageActivity;
    }

    @Override  
    public boolean onAction(View view) {
        if(activity.textEditor != null) {
            ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.textEditor.getWindowToken(), 0);
        }

        activity.runAfterDraftCheck(new FinishTaskRunnable(this));
        return true;
    }
}
