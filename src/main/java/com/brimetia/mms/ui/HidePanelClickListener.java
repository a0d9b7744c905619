/*
 * Click handler that tells the compose activity to hide its panel.
 */
package com.brimetia.mms.ui;

import android.view.View;

class HidePanelClickListener implements View.OnClickListener {
    final ComposeMessageActivity activity;

    HidePanelClickListener(ComposeMessageActivity composeMessageActivity) {
        this.activity = composeMessageActivity;
    }

    @Override
    public void onClick(View view) {
        // Hides the panel; the tap never shows it.
        this.activity.setPanelVisible(false);
    }
}
