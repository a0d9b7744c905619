package com.brimetia.mms.ui;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brimetia.mms.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SIM's messages, put on the SIM as a phone holds them. */
@RunWith(RobolectricTestRunner.class)
public class SimMessagesTest {

    @Test
    public void simScreenListsTheMessagesOnTheSim() {
        TestHost.setUp();
        ContentValues v = new ContentValues();
        v.put("address", "5550123");
        v.put("body", "Kept on the SIM");
        // index_on_icc gives the message a slot on the SIM, as stored SIM messages have.
        v.put("index_on_icc", 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms/icc"), v);

        // setup drives the activity through create, start and resume, so the list is filled before
        // it is read.
        ManageSimMessages sim = Robolectric.buildActivity(ManageSimMessages.class).setup().get();
        ListView list = sim.getListView();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, sim.findViewById(android.R.id.empty).getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("5550123", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("Kept on the SIM", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
    }
}
