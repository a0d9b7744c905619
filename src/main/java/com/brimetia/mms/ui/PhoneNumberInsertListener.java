package com.brimetia.mms.ui;

import android.content.DialogInterface;
import android.database.Cursor;

/**
 * Inserts a phone number chosen from a dialog into the message text, reading it from the cursor
 * row that matches the clicked position.
 */
class PhoneNumberInsertListener implements DialogInterface.OnClickListener {
    final ComposeMessageActivity activity;
    final Cursor cursor;

    PhoneNumberInsertListener(ComposeMessageActivity composeMessageActivity, Cursor cursor) {
        this.activity = composeMessageActivity;
        this.cursor = cursor;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.cursor.moveToPosition(i);
        // The number comes from the "data1" column of that row.
        String string = this.cursor.getString(this.cursor.getColumnIndex("data1"));
        int selectionStart = this.activity.textEditor.getSelectionStart();
        int selectionEnd = this.activity.textEditor.getSelectionEnd();
        // min and max handle a reversed selection: start 7 and end 3 replace the range 3 to 7.
        // With no selection, both equal the cursor position, so the number is inserted there.
        this.activity.textEditor.getText().replace(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd), string);
        dialogInterface.dismiss();
    }
}
