/*
 * Saves the enter-key type chosen in a single-choice dialog list when the confirm button is
 * pressed. The keyTypes entry is picked with the index kept by a shared SelectedIndexListener, so
 * keyTypes must follow the list's row order.
 */
package com.brimetia.mms.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class EnterKeyTypeOnClickListener implements DialogInterface.OnClickListener {
    final SelectedIndexListener selector;
    final SharedPreferences preferences;
    final String[] keyTypes;
    EnterKeyTypeOnClickListener(SelectedIndexListener selector, SharedPreferences prefs, String[] keyTypes) {
    	this.selector = selector;
        this.preferences = prefs;    
        this.keyTypes = keyTypes;
    }

    public void onClick(DialogInterface dialog, int which) {
    	int idx = selector.getSelectedIndex();
    	
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("pref_key_enter_key_type", keyTypes[idx]);
        // Choosing "enter", in any letter case, also turns send-on-enter off; any other type
        // leaves that flag as it was.
        if (keyTypes[idx].equalsIgnoreCase("enter")) {
        	editor.putBoolean("pref_key_mms_send_on_enter", false);
        }
        editor.commit();
        dialog.dismiss();
    }
}
