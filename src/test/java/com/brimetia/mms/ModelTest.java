/*
 * Checks the conversation-list query, contact name resolution with its change listeners, and
 * timestamp formatting, all against providers that TestHost registers fresh before each test. The
 * list test goes through the real AsyncQueryHandler path. Its results therefore arrive on the main
 * looper, and the Handler helper pumps that looper until they come.
 */
package com.brimetia.mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Telephony;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.ContactUpdateListener;
import unnamed.Conversation;
import unnamed.ConversationData;
import unnamed.Recipient;
import unnamed.TimeFormatter;

/** The model rules the conversation list and compose rest on, against the provider stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {
    private Context context;

    @Before
    public void setUp() {
        TestHost.setUp();
        context = RuntimeEnvironment.getApplication();
    }

    /** Collects what an AsyncQueryHandler hands back. */
    static class Handler extends AsyncQueryHandler {
        final List<Conversation> threads = new ArrayList<Conversation>();
        /**
         * Counts completed queries; await expects exactly one.
         */
        int done;

        Handler(Context context) {
            super(context.getContentResolver());
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            while (cursor.moveToNext()) {
                // Each cursor row becomes a Conversation. The cursor is closed here because
                // nothing else receives it.
                threads.add(ConversationData.fromCursor(RuntimeEnvironment.getApplication(), cursor));
            }
            cursor.close();
            done++;
        }

        void await() throws InterruptedException {
            // Polls up to 500 times with 10 ms sleeps, about 5 s in all. It idles the main looper
            // each time so the posted onQueryComplete can run.
            for (int i = 0; i < 500 && done == 0; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, done);
        }
    }

    private List<Conversation> threads() throws InterruptedException {
        Handler h = new Handler(context);
        ConversationData.startQuery(h, 1701);
        h.await();
        return h.threads;
    }

    @Test
    public void threadListIsNewestFirstWithNamesAndUnreadState() throws Exception {
        TestHost.addContact("Ann Lee", "+1 650 555 1234");
        long ann = TestHost.addSms("6505551234", "hi from ann", 1000L, true);
        long bob = TestHost.addSms("6505559876", "hi from bob", 2000L, false);
        // A sent reply to the same number, written with dashes. The assertions below show it lands
        // in Ann's thread, which makes that thread the newest at 3000 ms, with two messages and
        // "reply" as its snippet.
        TestHost.addSms(Telephony.Sms.MESSAGE_TYPE_SENT, "650-555-1234", "reply", 3000L, false);

        List<Conversation> list = threads();
        assertEquals(2, list.size());
        Conversation first = list.get(0);
        assertEquals(ann, first.getThreadId());
        assertEquals("Ann Lee", first.getRecipients().formatNames(", "));
        assertEquals("reply", first.getSubject());
        assertEquals(2, first.getMessageCount());
        assertTrue(first.isRead());
        Conversation second = list.get(1);
        assertEquals(bob, second.getThreadId());
        // Bob has no contact, so his raw number serves as the name.
        assertEquals("6505559876", second.getRecipients().formatNames(", "));
        assertFalse(second.isRead());

        second.markAsRead(context);
        // The state is read back from the provider, not from the list object, to show that the
        // change was stored.
        assertTrue(Conversation.get(context, bob).isRead());
    }

    @Test
    public void unknownNumberShowsTheNumberUntilAContactAppears() {
        Recipient r = Recipient.create("6505551234", false);
        assertEquals("6505551234", r.getDisplayName());
        assertFalse(r.existsInDatabase());
        // With no contact, the third argument is returned as the fallback.
        assertEquals("Title", Recipient.resolveName(context, "6505551234", "Title"));
        final List<Recipient> heard = new ArrayList<Recipient>();
        Recipient.addListener(new ContactUpdateListener() {
            @Override
            public void onContactUpdated(Recipient recipient) {
                heard.add(recipient);
            }
        });

        // The contact is added after the Recipient was created, and with the number in a different
        // format. There is no looper idle before the checks, so the existing object must be
        // updated and the listener told at once.
        TestHost.addContact("Ann Lee", "650-555-1234");

        assertEquals("Ann Lee", r.getName());
        assertTrue(r.existsInDatabase());
        assertEquals(1, heard.size());
        // The listener receives the same cached instance the test holds, not a copy.
        assertSame(r, heard.get(0));
        assertEquals("Ann Lee", Recipient.resolveName(context, "6505551234", "Title"));
    }

    @Test
    public void timeStampIsTheTimeTodayElseTheChosenDateFormat() {
        Calendar day = Calendar.getInstance();
        // A fixed past day, never today, so the date branch is always taken; the default format 0
        // puts the month name first.
        day.set(2020, Calendar.JULY, 3, 10, 0);
        assertEquals("July 3, 2020", TimeFormatter.formatTimeStamp(context, day.getTimeInMillis()));
        // commit writes synchronously, so the next call reads format 4, which puts the day before
        // the month.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("pref_key_date_format", 4).commit();
        assertEquals("3/7/2020", TimeFormatter.formatTimeStamp(context, day.getTimeInMillis()));
        String today = TimeFormatter.formatTimeStamp(context, System.currentTimeMillis());
        assertTrue(today, today.contains(":"));
    }
}
