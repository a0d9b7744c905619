/*
 * Forwards clicks to the header's onSecondButtonClick, passing the clicked view unchanged.
 */
package com.brimetia.mms.ui;

import android.view.View;

class SecondButtonClickListener implements View.OnClickListener {
    final SMSContentListHearderView header;

    SecondButtonClickListener(SMSContentListHearderView header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        header.onSecondButtonClick(v);
    }
}
