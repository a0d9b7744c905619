/*
 * OK handler of the custom LED dialog that parses its two text fields separately and commits
 * whichever of them parsed.
 */
package com.brimetia.mms.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

/**
 * Saves the typed LED on and off times (ms) through the dialog's editor; text that is not a
 * number leaves that time unchanged.
 */
class LedCustomOkListener implements DialogInterface.OnClickListener {
	final EditText onText;
	final EditText offText;
	final SharedPreferences.Editor editor;
	LedCustomOkListener(EditText onText, EditText offText, SharedPreferences.Editor editor) {
		this.onText = onText;
		this.offText = offText;
		this.editor = editor;
	}
	public void onClick(DialogInterface dialog, int which) {
		// Each time is parsed on its own. For example, on "500" and off "x" saves only 500 as the
		// on time.
		try {
			editor.putInt("pref_key_led_speedon", Integer.parseInt(onText.getText().toString().trim()));
		} catch (NumberFormatException e) {
		}
		try {
			editor.putInt("pref_key_led_speedoff", Integer.parseInt(offText.getText().toString().trim()));
		} catch (NumberFormatException e) {
		}
		// Commits even when neither field parsed, then closes the dialog.
		editor.commit();
		dialog.dismiss();
	}
}
