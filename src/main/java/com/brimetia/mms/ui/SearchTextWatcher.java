/*
 * Reads the header's clearButton and searchListener fields directly, so clearButton must exist
 * before any text changes. Only afterTextChanged acts; the other two callbacks are empty.
 */
package com.brimetia.mms.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Watches the search header's field: shows the clear button while there is text and passes each
 * change on to the search listener.
 */
class SearchTextWatcher implements TextWatcher {
    final ConversationHeaderSearchView searchView;

    SearchTextWatcher(ConversationHeaderSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // INVISIBLE rather than GONE keeps the button's space, so the field does not change size.
        searchView.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        // Without a listener only the button is updated; when there is one, it gets the whole
        // text, not just the change.
        if (searchView.searchListener != null) {
            searchView.searchListener.onSearchTextChanged(s.toString());
        }
    }
}
