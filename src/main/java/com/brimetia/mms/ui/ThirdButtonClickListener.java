/*
 * Forwards clicks to the header's onThirdButtonClick, passing the clicked view.
 */
package com.brimetia.mms.ui;

import android.view.View;

class ThirdButtonClickListener implements View.OnClickListener {
    final SMSContentListHearderView header;

    ThirdButtonClickListener(SMSContentListHearderView header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        header.onThirdButtonClick(v);
    }
}
