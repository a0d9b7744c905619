/*
 * Robolectric tests that drive the conversation list screen against messages and contacts seeded
 * through TestHost before the activity starts. start() builds the activity and then settle() lets
 * the real AsyncQueryHandler worker threads finish and post back. Assertions then read only the
 * laid-out rows that rows() collects. Deletions go through the latest AlertDialog and are checked
 * twice: once in the list, and once with threadCount(), which asks the provider directly so the
 * count does not depend on the list refreshing. Each test seeds its data before calling start(),
 * so the first query already sees it.
 */
package com.brimetia.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.AsyncQueryHandler;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.brimetia.mms.R;
import com.brimetia.mms.TestHost;
import com.brimetia.mms.ui.iosactivity.MessageSettingActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/** The launcher screen, run on threads put into the provider stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ConversationListTest.RealAsyncQueryHandler.class)
public class ConversationListTest {
    /**
     * Robolectric's own AsyncQueryHandler shadow answers on the calling thread; the deletes start
     * from a background thread, so the tests keep the real one (worker thread, answer on the main
     * thread).
     */
    @Implements(AsyncQueryHandler.class)
    public static class RealAsyncQueryHandler {
    }

    /**
     * One day in milliseconds, 24 * 3600 * 1000 = 86,400,000, computed as long so multiples such
     * as 3 * DAY stay long.
     */
    private static final long DAY = 24L * 3600 * 1000;
    /**
     * Taken once per test instance, so relative timestamps order reliably: now - 1000 is newer
     * than now - DAY, which is newer than now - 3 * DAY.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() {
        TestHost.setUp();
    }

    /** Lets the background queries come back and the list lay out again. */
    private static void settle() {
        // 40 rounds of 20 ms looper time plus 5 ms real sleep, about 800 ms of main-thread time
        // and 200 ms of wall time. Idling alone only runs main-thread messages. The sleep gives
        // the worker thread real time to finish its query, and the next round delivers the posted
        // result. A query slower than the whole loop leaves stale rows for the assertions.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Rethrown unchecked so an interrupted wait fails the test instead of returning
                // early with results still pending.
                throw new RuntimeException(e);
            }
        }
    }

    private static ConversationList start() {
        // setup() runs create, start, resume and makes the activity visible, so the list is
        // attached and laid out. The queries it starts are awaited by settle().
        ConversationList list = Robolectric.buildActivity(ConversationList.class).setup().get();
        settle();
        return list;
    }

    /** The thread rows on screen, top to bottom (the search header left out). */
    private static List<ConversationListItem> rows(ConversationList list) {
        // Only children currently laid out are counted, so this is the visible rows, not
        // everything in the adapter.
        List<ConversationListItem> rows = new ArrayList<ConversationListItem>();
        ListView lv = list.getListView();
        for (int i = 0; i < lv.getChildCount(); i++) {
            View v = lv.getChildAt(i);
            // The search header is excluded by its own type check, so it is dropped even where it
            // also passes the ConversationListItem check.
            if (v instanceof ConversationListItem && !(v instanceof ConversationHeaderSearchView)) {
                rows.add((ConversationListItem) v);
            }
        }
        return rows;
    }

    private static String text(View row, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int threadCount() {
        // Counts threads straight from the provider with the "simple" query parameter, independent
        // of what the list shows. The finally block closes the cursor even if getCount throws.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Telephony.Threads.CONTENT_URI
                .buildUpon().appendQueryParameter("simple", "true").build(), null, null, null, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    private static AlertDialog confirmDialog() {
        // Returns the most recent dialog of the whole test. The isShowing check makes a dialog
        // that was already dismissed fail instead of being reused.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("delete dialog", dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void listShowsThreadsNewestFirstWithNamesSnippetAndCount() {
        // Two messages share one address and one has a contact. The message at now - 1000 makes
        // that thread the newest, so it is row 0, and the three-day-old thread is row 1. In this
        // layout R.id.snippet carries the sender line, R.id.subject the message text and R.id.from
        // the date.
        TestHost.addContact("Lucy Gray", "5550001");
        TestHost.addSms("5550001", "See you", now - DAY, true);
        TestHost.addSms("5550001", "Lunch? [smile]", now - 1000, true);
        TestHost.addSms("5550002", "Old one", now - 3 * DAY, true);
        // Written before start() so the first bind of the rows already reads the message-count
        // setting, giving the "(2) " suffix for the thread with two messages.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_key_show_message_number", true).commit();

        ConversationList list = start();

        // The ListView's adapter counts the search header as well, so two threads give 3.
        assertEquals(3, list.getListView().getAdapter().getCount()); // search header + 2 threads
        List<ConversationListItem> rows = rows(list);
        assertEquals(2, rows.size());
        assertEquals("Lucy Gray (2) ", text(rows.get(0), R.id.snippet));
        assertTrue(text(rows.get(0), R.id.subject).startsWith("Lunch?"));
        Spanned snippet = (Spanned) ((TextView) rows.get(0).findViewById(R.id.subject)).getText();
        // The text still begins with "Lunch?", so the smiley code is covered by an image span
        // rather than removed from the text.
        assertEquals(1, snippet.getSpans(0, snippet.length(), ImageSpan.class).length); // the smiley
        assertFalse(text(rows.get(0), R.id.from).isEmpty());
        assertEquals(list.getResources().getColor(R.color.ios7_conv_list_item_date_color),
                ((TextView) rows.get(0).findViewById(R.id.from)).getCurrentTextColor());
        // No contact matches this address, so the row shows the raw number, and with one message
        // no count appears.
        assertEquals("5550002", text(rows.get(1), R.id.snippet));
        assertEquals("Old one", text(rows.get(1), R.id.subject));
        // The edit button is enabled here because threads exist; locked and delete-all tests show
        // it disabled once none remain.
        assertTrue(list.headerView.leftButton.isEnabled());
        assertEquals("Messages", list.getTitle().toString());
    }

    @Test
    public void unreadMarkOnlyOnThreadsWithUnreadMessages() {
        // 5550002 holds the newest message and it is unread, so that thread is row 0 and the fully
        // read thread is row 1.
        TestHost.addSms("5550001", "read one", now - DAY, true);
        TestHost.addSms("5550002", "read", now - 2000, true);
        TestHost.addSms("5550002", "not read yet", now - 1000, false);

        List<ConversationListItem> rows = rows(start());

        TextView unreadNames = (TextView) rows.get(0).findViewById(R.id.snippet);
        TextView readNames = (TextView) rows.get(1).findViewById(R.id.snippet);
        // Unread threads get a StyleSpan on the sender line; read threads get none.
        assertEquals(1, ((Spanned) unreadNames.getText()).getSpans(0, unreadNames.length(), StyleSpan.class).length);
        assertEquals(0, ((Spanned) readNames.getText()).getSpans(0, readNames.length(), StyleSpan.class).length);
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.newsms_indicator).getVisibility());
        // INVISIBLE rather than GONE, so the indicator keeps its space and rows stay aligned.
        assertEquals(View.INVISIBLE, rows.get(1).findViewById(R.id.newsms_indicator).getVisibility());
    }

    @Test
    public void searchFiltersClearsAndCancels() {
        TestHost.addContact("Lucy", "5550001");
        TestHost.addSms("5550001", "Hello", now - 3000, true);
        TestHost.addSms("5550002", "Lunch today?", now - 2000, true);
        TestHost.addSms("5550003", "Late lunch", now - 1000, true);
        ConversationList list = start();
        // Child 0 is the search header, since it sits above the thread rows.
        View header = list.getListView().getChildAt(0);

        // A touch down on the header enters search mode: the title header goes GONE and the cancel
        // button appears.
        header.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.GONE, list.headerView.getVisibility());
        assertEquals(View.VISIBLE, header.findViewById(R.id.btnSearchCancel).getVisibility());
        TextView field = (TextView) header.findViewById(R.id.search_text_edit);
        field.setText("lu");
        settle();
        // Prefix of a name ("Lucy") or of a snippet ("Lunch today?"), not "Late lunch".
        assertEquals(2, list.adapter.getCount());
        assertEquals(View.VISIBLE, header.findViewById(R.id.btnClearSearch).getVisibility());

        // Clearing empties the field and brings back all three threads.
        header.findViewById(R.id.btnClearSearch).performClick();
        assertEquals("", field.getText().toString());
        assertEquals(3, list.adapter.getCount());
        // Matching ignores case: "late" finds "Late lunch". The count is read without settle()
        // here.
        field.setText("late");
        assertEquals(1, list.adapter.getCount());

        // Cancel restores the full list and the title header, and hides the field as INVISIBLE,
        // not GONE.
        header.findViewById(R.id.btnSearchCancel).performClick();
        assertEquals(3, list.adapter.getCount());
        assertEquals(View.VISIBLE, list.headerView.getVisibility());
        assertEquals(View.INVISIBLE, field.getVisibility());
    }

    @Test
    public void editModeDeletesOneThreadAfterConfirmation() {
        // The "delete me" thread is newer, so it is row 0 and is the one deleted.
        TestHost.addSms("5550001", "keep me", now - 2000, true);
        TestHost.addSms("5550002", "delete me", now - 1000, true);
        ConversationList list = start();

        // The left button toggles edit mode. While editing, the delete-all button shows and
        // getMode() reports 2.
        list.headerView.leftButton.performClick();
        settle();
        assertEquals(View.VISIBLE, list.headerView.deleteAllButton.getVisibility());
        assertEquals(2, list.conversationListView.getMode());
        ConversationListItem row = rows(list).get(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.mark_mode_btn).getVisibility());
        // Deletion takes two taps: the mark button reveals the row's delete button, and only that
        // opens the confirmation.
        row.findViewById(R.id.mark_mode_btn).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.delete).getVisibility());
        row.findViewById(R.id.delete).performClick();
        settle();
        AlertDialog dialog = confirmDialog();
        assertEquals(list.getString(R.string.confirm_delete_conversation),
                shadowOf(dialog).getMessage().toString());
        // The positive button confirms. The delete then runs through the query handler, so
        // settle() is needed before checking.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        // Checked in the provider and in the list, so both the delete itself and the refreshed
        // rows are covered.
        assertEquals(1, threadCount());
        List<ConversationListItem> rows = rows(list);
        assertEquals(1, rows.size());
        assertEquals("keep me", text(rows.get(0), R.id.subject));

        // The same left button now ends edit mode, hiding delete-all and returning getMode() to 0.
        list.headerView.leftButton.performClick(); // Done
        settle();
        assertEquals(View.GONE, list.headerView.deleteAllButton.getVisibility());
        assertEquals(0, list.conversationListView.getMode());
    }

    @Test
    public void lockedMessagesStayUnlessTheBoxIsTicked() {
        TestHost.addSms("5550001", "plain", now - 2000, true);
        // Both messages go to one address, so the returned thread id is the thread holding both.
        long thread = TestHost.addSms("5550001", "locked", now - 1000, true);
        ContentValues locked = new ContentValues();
        locked.put("locked", 1);
        // Marks only the message whose body is "locked" by setting its locked column to 1.
        RuntimeEnvironment.getApplication().getContentResolver().update(Telephony.Sms.CONTENT_URI, locked,
                "body = ?", new String[] { "locked" });
        ConversationList list = start();

        list.confirmDelete(thread);
        settle();
        // The dialog's custom view is the locked-messages checkbox, so the cast fails if the
        // dialog has no such box.
        CheckBox box = (CheckBox) shadowOf(confirmDialog()).getView();
        assertNotNull("locked-messages box", box);
        confirmDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // With the box unticked, the delete leaves the locked message, and that message keeps the
        // thread alive.
        assertEquals(1, threadCount()); // the locked message keeps its thread

        list.confirmDelete(thread);
        settle();
        box = (CheckBox) shadowOf(confirmDialog()).getView();
        // Ticking the box includes locked messages, so the second delete removes the thread.
        box.performClick();
        confirmDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(0, threadCount());
        // With no threads left, the edit button is disabled.
        assertFalse(list.headerView.leftButton.isEnabled());
    }

    @Test
    public void deleteAllFromEditModeThenEditIsDisabled() {
        TestHost.addSms("5550001", "one", now - 2000, true);
        TestHost.addSms("5550002", "two", now - 1000, true);
        ConversationList list = start();

        list.headerView.leftButton.performClick();
        // Delete-all is offered only in edit mode, so the left button is pressed first.
        assertEquals(View.VISIBLE, list.headerView.deleteAllButton.getVisibility());
        list.headerView.deleteAllButton.performClick();
        settle();
        AlertDialog dialog = confirmDialog();
        assertEquals(list.getString(R.string.confirm_delete_all_conversations),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        assertEquals(0, threadCount());
        // list.adapter counts only threads (unlike the ListView's adapter with its header), so an
        // empty provider gives 0.
        assertEquals(0, list.adapter.getCount());
        assertFalse(list.headerView.leftButton.isEnabled());
        // Deleting everything also leaves edit mode, hiding delete-all.
        assertEquals(View.GONE, list.headerView.deleteAllButton.getVisibility());
    }

    @Test
    public void delKeyOnSelectedRowAsksToDeleteIt() {
        TestHost.addSms("5550001", "one", now - 1000, true);
        ConversationList list = start();
        ListView lv = list.getListView();
        lv.requestFocus();
        // Down and up are both sent to make one full D-pad press, which moves the selection from
        // the header onto the thread row.
        lv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        lv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        settle();
        // A positive id shows the selection is on a thread row; the header item does not give one.
        assertTrue(lv.getSelectedItemId() > 0);
        assertTrue(rows(list).get(0).isSelected());

        // DEL returns true when handled, and it opens the same single-thread confirmation as the
        // row's delete button.
        assertTrue(lv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)));
        settle();
        assertEquals(list.getString(R.string.confirm_delete_conversation),
                shadowOf(confirmDialog()).getMessage().toString());
    }

    @Test
    public void contextMenuOffersViewDeleteAndBlock() {
        TestHost.addSms("5550001", "one", now - 1000, true);
        ConversationList list = start();
        ListView lv = list.getListView();
        ConversationListItem row = rows(list).get(0);

        assertTrue(lv.showContextMenuForChild(row));
        settle();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The menu is an AlertDialog titled with the thread's address, because no contact exists
        // for it.
        assertEquals("5550001", shadowOf(menu).getTitle().toString());
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
            items.add(menu.getListView().getAdapter().getItem(i).toString());
        }
        assertEquals("[Delete, Block, View]", items.toString());

        // Index 1 matches Block in the order asserted above.
        shadowOf(menu).clickOnItem(1); // Block
        settle();
        // The block is read back through Recipient by address, so it is checked where later
        // lookups will find it.
        assertTrue(unnamed.Recipient.getByAddress("5550001", false).isBlocked());
    }

    @Test
    public void rowClickOpensTheThreadInCompose() {
        long thread = TestHost.addSms("5550001", "one", now - 1000, true);
        ConversationList list = start();
        ListView lv = list.getListView();

        // Position 1 is the first thread, since position 0 is the search header. The id comes from
        // the adapter, as a real click would pass it.
        lv.performItemClick(rows(list).get(0), 1, lv.getItemIdAtPosition(1));

        Intent started = shadowOf(list).getNextStartedActivity();
        // Intents are compared by their URI form, which covers action, data, component and extras,
        // because Intent does not compare contents in equals.
        assertEquals(ComposeMessageActivity.createIntent(list, thread).toUri(0), started.toUri(0));
    }

    @Test
    public void newMessageAndSettingsButtons() {
        ConversationList list = start();

        // Compose starts a message with thread id 0, meaning no existing thread. Started
        // activities are taken from the queue in the order they were started.
        list.headerView.composeButton.performClick();
        assertEquals(ComposeMessageActivity.createIntent(list, 0).toUri(0),
                shadowOf(list).getNextStartedActivity().toUri(0));
        list.headerView.settingsButton.performClick();
        assertEquals(MessageSettingActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void avatarOpensQuickContactOrOffersToCreateOne() {
        TestHost.addContact("Lucy", "5550001");
        TestHost.addSms("5550001", "known", now - 2000, true);
        TestHost.addSms("5550002", "unknown", now - 1000, true);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_key_show_contact_photo", true).commit();
        ConversationList list = start();
        List<ConversationListItem> rows = rows(list);

        // Row 0 is the unknown 5550002 thread because its message is newer.
        View unknownBadge = rows.get(0).findViewById(R.id.avatar);
        assertEquals(View.VISIBLE, unknownBadge.getVisibility());
        unknownBadge.performClick();
        settle();
        Intent create = shadowOf(list).getNextStartedActivity();
        // For an unknown number the avatar offers show-or-create with a tel: URI of that number.
        assertEquals(ContactsContract.Intents.SHOW_OR_CREATE_CONTACT, create.getAction());
        assertEquals(Uri.fromParts("tel", "5550002", null), create.getData());

        rows.get(1).findViewById(R.id.avatar).performClick();
        settle();
        Intent quick = shadowOf(list).getNextStartedActivity();
        // A known contact opens quick contact instead.
        assertEquals(ContactsContract.QuickContact.ACTION_QUICK_CONTACT, quick.getAction());
        // Each click starts exactly one activity; nothing extra is left in the queue.
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
