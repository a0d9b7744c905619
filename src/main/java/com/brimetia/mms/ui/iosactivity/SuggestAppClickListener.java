/*
 * Item click handler for MoreSuggestappActivity's list. It maps the tapped position into
 * activity.suggestApps and opens the entry through the activity's static helpers.
 */
package com.brimetia.mms.ui.iosactivity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped app's address, or its store page when it has none.
 */
class SuggestAppClickListener implements AdapterView.OnItemClickListener {
    final MoreSuggestappActivity activity;

    SuggestAppClickListener(MoreSuggestappActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position at or past suggestApps.size() returns here, so get() is never asked for an
        // index past the end.
        if (position >= activity.suggestApps.size())
            return;
        SuggestAppEntry entry = activity.suggestApps.get(position);
        // A non-empty url wins over pkg; an empty or null url falls back to the store page for
        // pkg.
        if (!TextUtils.isEmpty(entry.url)) {
            MoreSuggestappActivity.openUrl(activity, entry.url);
        } else {
            MoreSuggestappActivity.openMarket(activity, entry.pkg);
        }
    }
}
