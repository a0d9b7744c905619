package com.brimetia.mms.ui;

import android.view.View;

/**
 * Click handler that hides the activity's options panel by calling showOptions(false); clicks have
 * no other effect.
 */
class HideOptionsClickListener implements View.OnClickListener {
    final ComposeMessageActivity activity;

    HideOptionsClickListener(ComposeMessageActivity composeMessageActivity) {
        this.activity = composeMessageActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showOptions(false);
    }
}
