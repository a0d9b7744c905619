/*
 * Forwards a view click, with the clicked view, to the header's onFirstButtonClick.
 */
package com.brimetia.mms.ui;

import android.view.View;

class FirstButtonClickListener implements View.OnClickListener {
    final SMSContentListHearderView header;

    FirstButtonClickListener(SMSContentListHearderView header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        header.onFirstButtonClick(v);
    }
}
