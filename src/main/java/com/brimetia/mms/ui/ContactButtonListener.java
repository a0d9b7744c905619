/*
 * Callbacks for the contact header's three buttons; each call passes the header view whose button
 * was clicked.
 */
package com.brimetia.mms.ui;

/**
 * Clicks on the three buttons of the compose screen's contact header.
 */
public interface ContactButtonListener {
    void onFirstButtonClick(SMSContentListHearderView header);

    void onSecondButtonClick(SMSContentListHearderView header);

    void onThirdButtonClick(SMSContentListHearderView header);
}
