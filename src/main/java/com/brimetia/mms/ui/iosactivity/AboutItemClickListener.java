/*
 * Routes taps in the about list to AboutUsActivity. Each row's SettingItem key picks one activity
 * method, and a key outside the five known ones does nothing.
 */
package com.brimetia.mms.ui.iosactivity;

import android.view.View;
import android.widget.AdapterView;

import com.brimetia.mms.ui.ios.SettingItem;

/**
 * Rows of the about list, told apart by their key: version, share, feedback, help, changelog.
 */
class AboutItemClickListener implements AdapterView.OnItemClickListener {
    final AboutUsActivity activity;

    AboutItemClickListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's items must be SettingItem objects, or this cast throws ClassCastException.
        SettingItem item = (SettingItem) parent.getItemAtPosition(position);
        String key = item.getKey();
        // Putting the constant first keeps a null key from throwing; it simply matches nothing.
        if ("version".equals(key)) {
            activity.toggleDebugOption();
        } else if ("share".equals(key)) {
            activity.shareApp();
        } else if ("feedback".equals(key)) {
            activity.openFeedback();
        } else if ("help".equals(key)) {
            activity.showHelpTips();
        } else if ("changelog".equals(key)) {
            activity.showChangeLog();
        }
    }
}
