/*
 * Stores the EditText's text as the signature preference, but only when the field is non-empty.
 */
package com.brimetia.mms.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

final class SaveSignatureOnClickListener implements DialogInterface.OnClickListener {
	final EditText editText;
	final SharedPreferences preferences;
	SaveSignatureOnClickListener(final EditText editText,SharedPreferences preferences){
		this.editText = editText;
		this.preferences = preferences;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// An empty field leaves any previously saved signature unchanged.
		if(editText.getText().length() > 0)
        {
        	// Save the signature
            SharedPreferences.Editor editor = preferences.edit();
            // sendReply in brimeTiaPopMessage reads this same key when the SMS signature is
            // enabled.
            editor.putString("pref_key_signature_content", editText.getText().toString());
            editor.commit();
        }
	}
}
