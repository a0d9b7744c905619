/*
 * Click handler that asks the header search view to hide its edit container; the clicked view is
 * not used.
 */
package com.brimetia.mms.ui;

import android.view.View;

class HeaderSearchClickListener implements View.OnClickListener {
    final ConversationHeaderSearchView searchView;

    HeaderSearchClickListener(ConversationHeaderSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onClick(View v) {
        searchView.hideEditContainer();
    }
}
