/*
 * Activity that queries the SIM message provider once when created and shows the address and body
 * of each row in a two-line list. The cursor is released when the activity is destroyed.
 */
package com.brimetia.mms.ui;

import android.app.ListActivity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.SimpleCursorAdapter;

import com.brimetia.mms.R;

/**
 * Lists the messages stored on the SIM card (content://sms/icc), or says there are none.
 */
public class ManageSimMessages extends ListActivity {
    private static final Uri ICC_URI = Uri.parse("content://sms/icc");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sim_list);
        Cursor cursor = getContentResolver().query(ICC_URI, null, null, null, null);
        // A null cursor leaves the list with no adapter.
        if (cursor != null) {
            setListAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, cursor,
                    new String[] { "address", "body" }, new int[] { android.R.id.text1, android.R.id.text2 }));
        }
    }

    @Override
    protected void onDestroy() {
        // changeCursor(null) closes the old cursor. The check avoids casting a missing adapter
        // when the query returned null.
        if (getListAdapter() != null) {
            ((SimpleCursorAdapter) getListAdapter()).changeCursor(null);
        }
        super.onDestroy();
    }
}
