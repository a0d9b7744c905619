/*
 * Callbacks for entering or leaving search mode and for each change to the search text.
 */
package com.brimetia.mms.ui;

public interface SearchModeListener {
    void onSearchModeChanged(boolean isSearchMode);

    void onSearchTextChanged(String text);
}
