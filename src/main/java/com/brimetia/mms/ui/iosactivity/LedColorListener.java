/*
 * ColorChangeListener for the LED colour picker in ListChoiceActivity. It writes the colour under
 * pref_led_color_key, commits, then refreshes the list.
 */
package com.brimetia.mms.ui.iosactivity;

import android.content.SharedPreferences;

import com.brimetia.mms.ui.ColorChangeListener;

/**
 * Stores the LED colour picked in the custom picker. The list has already committed this editor,
 * so the pick commits again itself.
 */
class LedColorListener implements ColorChangeListener {
    final ListChoiceActivity activity;
    final SharedPreferences.Editor editor;

    LedColorListener(ListChoiceActivity activity, SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public void colorChanged(int color) {
        editor.putInt("pref_led_color_key", color);
        // Committing comes before refreshItems, so the redraw reads the new colour.
        editor.commit();
        activity.refreshItems();
    }
}
