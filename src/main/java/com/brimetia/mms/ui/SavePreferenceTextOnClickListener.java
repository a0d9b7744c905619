/*
 * Saves an EditText's text under a key given at construction when the dialog button is pressed.
 * When that text is not empty, it also shows it in a toast.
 */
package com.brimetia.mms.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Toast;

final class SavePreferenceTextOnClickListener implements DialogInterface.OnClickListener {
    final SharedPreferences preferences;
    final String key;
    final EditText editText;
    final Context context;
    SavePreferenceTextOnClickListener(
            SharedPreferences prefs, String key, EditText edittext, Context context) {
        this.preferences = prefs;    
        this.key = key;
        this.editText = edittext;
        this.context = context;
    }

    public void onClick(DialogInterface dialog, int which) {
    	
        SharedPreferences.Editor editor = preferences.edit();
        // Empty text is stored too, so confirming an empty field overwrites the saved value with
        // an empty string.
        editor.putString(key, editText.getText().toString());
        editor.commit();
        // The toast is skipped for empty text only; the save above happens either way.
        if(editText.getText().length() > 0)
        {
        	Toast.makeText(context, editText.getText(), 1000).show();
        }
    }
}
