/*
 * Click handler that empties the search view's text field by setting it to the empty string.
 */
package com.brimetia.mms.ui;

import android.view.View;

class HeaderSearchClearClickListener implements View.OnClickListener {
    final ConversationHeaderSearchView searchView;

    HeaderSearchClearClickListener(ConversationHeaderSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onClick(View v) {
        searchView.searchField.setText("");
    }
}
