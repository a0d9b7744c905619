/*
 * Clears one string preference, named by the key given at construction, by storing an empty string
 * rather than removing it. It then commits synchronously and dismisses the dialog.
 */
package com.brimetia.mms.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class ClearPreferenceOnClickListener implements DialogInterface.OnClickListener {
    final SharedPreferences preferences;
    final String key;
    ClearPreferenceOnClickListener(
            SharedPreferences prefs, String key) {
        this.preferences = prefs;    
        this.key = key;
    }

    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, "");
        editor.commit();
        dialog.dismiss();
    }
}
