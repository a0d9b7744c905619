/*
 * Mutable holder for a suggested app's title, summary, url and pkg. SuggestAppClickListener opens
 * url when it is set, and otherwise the store page for pkg.
 */
package com.brimetia.mms.ui.iosactivity;

/**
 * One suggested app from the online config.
 */
class SuggestAppEntry {
    final MoreSuggestappActivity activity;
    String title;
    String summary;
    String url;
    String pkg;

    SuggestAppEntry(MoreSuggestappActivity activity, String title, String summary, String url, String pkg) {
        this.activity = activity;
        this.title = title;
        this.summary = summary;
        this.url = url;
        this.pkg = pkg;
    }
}
