/*
 * Drives ComposeMessageActivity through Robolectric with native graphics, so real bitmaps can be
 * PNG-encoded for attachments. Data is seeded through TestHost (SMS rows, contacts), and the
 * screen is built from ComposeMessageActivity.createIntent or a share intent. After each user
 * action the main looper is idled, so posted work runs before assertions. Results are read from
 * the activity's fields and views, from shadows recording started activities, toasts, dialogs and
 * SmsManager sends, and from provider counts. Intents started for a result are answered with
 * receiveResult to feed back a chosen contact or picture.
 */
package com.brimetia.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuItemImpl;
import com.brimetia.mms.R;
import com.brimetia.mms.TestHost;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComposeMessageActivityTest {
    private Context app;

    @Before
    public void setUp() {
        TestHost.setUp();
        app = RuntimeEnvironment.getApplication();
        // Only the single-text record is cleared. Tests that expect no SMS assert that it is null.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    }

    /**
     * Runs all work queued on the main looper, so results the activity posted are visible to the
     * next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ComposeMessageActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume. The idle afterwards lets
        // queued loading and UI work finish.
        ComposeMessageActivity a = Robolectric.buildActivity(ComposeMessageActivity.class, intent).setup().get();
        idle();
        return a;
    }

    private ComposeMessageActivity openNew() {
        // Thread id 0 opens a blank message showing the recipients editor, as
        // recipientsBecomeChipsAndDelRemovesThem checks.
        return open(ComposeMessageActivity.createIntent(app, 0));
    }

    /**
     * Sends a down event and then an up event, as a real key press does, so handlers on either
     * event see it.
     */
    private static void key(View v, int code) {
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    /**
     * Typing a number into the focused recipients field and pressing Enter commits it as a chip.
     */
    private static void addRecipientByEnter(ComposeMessageActivity a, String number) {
        a.recipientsEditor.requestFocus();
        a.recipientsEditor.setText(number);
        key(a.recipientsEditor, KeyEvent.KEYCODE_ENTER);
    }

    private static List<String> chips(ComposeMessageActivity a) {
        List<String> numbers = new ArrayList<String>();
        // Chip numbers in display order, for comparison with List.of.
        for (BrimeTiaButton b : a.recipientChips) {
            numbers.add(b.number);
        }
        return numbers;
    }

    private File png(String name, int w, int h) throws Exception {
        File f = new File(app.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(f);
        // Only the pixel size matters to the tests; for example, the 1600x1200 image must come
        // back resized.
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f;
    }

    private int count(Uri uri, String where) {
        // The where string is passed as a raw selection, for example "thread_id=" plus the id,
        // with no selection arguments.
        Cursor c = app.getContentResolver().query(uri, null, where, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    private static Intent nextForResult(ComposeMessageActivity a) {
        // Each call consumes the next for-result intent from the shadow's queue, so repeated calls
        // return later ones.
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /** Bubbles oldest first, in and out; header with the number; Load more 20 older. */
    @Test
    public void opensConversationWithBubblesHeaderAndLoadMore() {
        long thread = 0;
        // Twenty-five messages alternate: even i are sent and odd i received. Timestamps are
        // i×1000, so m1 is the oldest, and all share one thread whose id is kept.
        for (int i = 1; i <= 25; i++) {
            thread = TestHost.addSms(i % 2 == 0 ? Telephony.Sms.MESSAGE_TYPE_SENT : Telephony.Sms.MESSAGE_TYPE_INBOX,
                    "5551234", "m" + i, i * 1000L, true);
        }
        ComposeMessageActivity a = open(ComposeMessageActivity.createIntent(app, thread));
        assertEquals(6, a.titleBar.getMode());
        ListView list = (ListView) a.findViewById(R.id.compose_message_list);
        // Only the newest 20 load at first, m6 to m25. Row 0 is m6 (even, so outgoing) and row 1
        // is m7 (incoming).
        assertEquals(20, list.getAdapter().getCount());
        MessageListItem row = (MessageListItem) list.getAdapter().getView(0, null, list);
        assertEquals("m6", ((TextView) row.findViewById(R.id.msg_body)).getText().toString());
        assertTrue(row.getMessageItem().outgoing);
        assertFalse(((MessageItem) list.getAdapter().getItem(1)).outgoing);
        assertTrue(((TextView) a.findViewById(R.id.compose_title_text)).getText().toString().contains("555"));
        assertEquals(View.VISIBLE, a.contactHeader.getVisibility());
        assertEquals("5551234", a.contactHeader.getPhoneNumber());

        // Load more adds the 5 older messages, reaching 25 with m1 first. The button then disables
        // itself because nothing older remains.
        a.findViewById(R.id.third_bt).performClick();
        assertEquals(25, list.getAdapter().getCount());
        assertEquals("m1", ((MessageItem) list.getAdapter().getItem(0)).body);
        assertFalse(a.findViewById(R.id.third_bt).isEnabled());
    }

    /** Enter, comma and focus loss commit chips; DEL removes the checked, then the last; long press menu. */
    @Test
    public void recipientsBecomeChipsAndDelRemovesThem() {
        ComposeMessageActivity a = openNew();
        assertTrue(a.isRecipientsEditorVisible());
        addRecipientByEnter(a, "5551111");
        // A comma and a space commit 5552222 while typing. 5553333 is committed when focus moves
        // to the text field.
        a.recipientsEditor.setText("5552222, ");
        a.recipientsEditor.setText("5553333");
        a.textEditor.requestFocus();
        assertEquals(List.of("5551111", "5552222", "5553333"), chips(a));
        assertEquals(3, a.getRecipients().size());

        // Clicking a chip checks it, so the first DEL removes that checked chip rather than the
        // last one.
        a.recipientChips.get(0).performClick();
        a.recipientsEditor.requestFocus();
        key(a.recipientsEditor, KeyEvent.KEYCODE_DEL);
        assertEquals(List.of("5552222", "5553333"), chips(a));
        // With no chip checked, DEL removes the last chip.
        key(a.recipientsEditor, KeyEvent.KEYCODE_DEL);
        assertEquals(List.of("5552222"), chips(a));

        // The chip's context menu is built directly. For a number with no contact, item 12 is
        // absent, and item 13 starts an insert-or-edit with request code 19.
        com.android.internal.view.menu.ContextMenuBuilder menu = new com.android.internal.view.menu.ContextMenuBuilder(a);
        a.recipientChips.get(0).createContextMenu(menu);
        assertNull(menu.findItem(12));
        MenuItem add = menu.findItem(13);
        assertNotNull(add);
        ((MenuItemImpl) add).invoke();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(19, started.requestCode);
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, started.intent.getAction());
    }

    /** Contacts are suggested, a picked one is sent to its number; several numbers offer a choice. */
    @Test
    public void suggestionsAndSeveralNumbersOfferAChoice() throws Exception {
        long id = TestHost.addContact("Bob Ray", "5550001", "5550002");
        ComposeMessageActivity a = openNew();
        a.recipientsEditor.requestFocus();
        a.recipientsEditor.append("Bob");
        // Suggestions arrive asynchronously. The loop polls up to 100 times, 20 ms apart (about 2
        // s), idling each time until the adapter fills.
        for (int i = 0; i < 100 && a.recipientsAdapter.getCount() == 0; i++) {
            Thread.sleep(20);
            idle();
        }
        // Two entries, one for each of Bob Ray's numbers.
        assertEquals(2, a.recipientsAdapter.getCount());
        a.recipientsEditor.showDropDown();
        // Committing position 0 picks 5550001. The chip shows the contact name but keeps the
        // number.
        a.recipientsEditor.onCommitCompletion(new android.view.inputmethod.CompletionInfo(0, 0, null));
        idle();
        assertEquals(List.of("5550001"), chips(a));
        assertEquals("Bob Ray", a.recipientChips.get(0).getText().toString());
        com.android.internal.view.menu.ContextMenuBuilder menu = new com.android.internal.view.menu.ContextMenuBuilder(a);
        a.recipientChips.get(0).createContextMenu(menu);
        ((MenuItemImpl) menu.findItem(12)).invoke();
        assertEquals(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id),
                shadowOf(a).getNextStartedActivity().getData());
        a.textEditor.setText("hi Bob");
        a.findViewById(R.id.send_button).performClick();
        idle();
        assertEquals("5550001", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        a = openNew();

        // A picked contact with two numbers opens a list dialog, and choosing item 1 makes 5550002
        // the recipient.
        a.findViewById(R.id.compose_pick_recipient).performClick();
        shadowOf(a).receiveResult(nextForResult(a), Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id)));
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, choice.getListView().getAdapter().getCount());
        shadowOf(choice).clickOnItem(1);
        idle();
        assertEquals(List.of("5550002"), chips(a));
    }

    /** Send only with recipient and text; SMS (with signature) sent and stored; conversation view follows. */
    @Test
    public void sendsSmsIntoNewThreadAndTurnsIntoConversation() {
        // With the signature enabled, the sent text gets a newline and the signature appended:
        // "hello\n-- Ann".
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("pref_key_signature_sms_enable", true)
                .putString("pref_key_signature_content", "-- Ann").commit();
        ComposeMessageActivity a = openNew();
        Button send = (Button) a.findViewById(R.id.send_button);
        a.textEditor.setText("hello");
        // Text alone does not enable Send. A recipient is needed as well.
        assertFalse(send.isEnabled());
        addRecipientByEnter(a, "5551234");
        assertTrue(send.isEnabled());
        send.performClick();
        idle();

        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("5551234", sms.getDestinationAddress());
        assertEquals("hello\n-- Ann", sms.getText());
        // After sending, the conversation has a real thread id and the editor is cleared. The
        // title switches to mode 6, the same as an opened thread, with the recipients editor
        // hidden.
        long thread = a.conversation.getThreadId();
        assertTrue(thread > 0);
        assertEquals(1, count(Telephony.Sms.Sent.CONTENT_URI, "thread_id=" + thread));
        assertEquals("", a.textEditor.getText().toString());
        assertEquals(6, a.titleBar.getMode());
        assertFalse(a.isRecipientsEditorVisible());
        assertEquals(1, ((ListView) a.findViewById(R.id.compose_message_list)).getAdapter().getCount());
        // Exactly one conversation exists, so the thread was created only once.
        assertEquals(1, count(Uri.parse("content://mms-sms/conversations"), null));
    }

    /** Recipient validity: an invalid address asks first; Send then goes on. */
    @Test
    public void invalidRecipientAsksBeforeSending() {
        ComposeMessageActivity a = openNew();
        // With mixed recipients, the dialog names only the invalid one, and nothing is sent until
        // its positive button is pressed.
        addRecipientByEnter(a, "not a number");
        addRecipientByEnter(a, "5551234");
        a.textEditor.setText("hi");
        a.findViewById(R.id.send_button).performClick();
        idle();
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(ask).getMessage().toString().contains("not a number"));
        assertFalse(shadowOf(ask).getMessage().toString().contains("5551234"));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("hi", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }

    /** A provider without threads cannot take the message: toast, and the text stays. */
    public static class NoThreads extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        /**
         * Query and insert both return null, so nothing can be stored or found under an authority
         * served by this provider.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            return null;
        }

        public String getType(Uri u) {
            return null;
        }

        public Uri insert(Uri u, ContentValues v) {
            return null;
        }

        public int delete(Uri u, String s, String[] a) {
            return 0;
        }

        public int update(Uri u, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void failedSendToastsAndKeepsText() {
        // Registers NoThreads under mms-sms, so the send fails. The screen toasts, keeps the text
        // and leaves the title in mode 5 rather than 6.
        Robolectric.setupContentProvider(NoThreads.class, "mms-sms");
        ComposeMessageActivity a = openNew();
        addRecipientByEnter(a, "5551234");
        a.textEditor.setText("kept");
        a.findViewById(R.id.send_button).performClick();
        idle();
        assertEquals(app.getString(R.string.cannot_send_message), ShadowToast.getTextOfLatestToast());
        assertEquals("kept", a.textEditor.getText().toString());
        assertEquals(5, a.titleBar.getMode());
    }

    /** A shared picture shows; view, replace, remove; sending stores an MMS in the outbox. */
    @Test
    public void sharedPictureCanBeViewedReplacedRemovedAndSent() throws Exception {
        Uri first = Uri.fromFile(png("a.png", 40, 30));
        // ACTION_SEND with an image stream opens the screen with that picture already attached.
        ComposeMessageActivity a = open(new Intent(Intent.ACTION_SEND).setClass(app, ComposeMessageActivity.class)
                .setType("image/png").putExtra(Intent.EXTRA_STREAM, first));
        assertEquals(View.VISIBLE, a.attachmentEditor.getVisibility());
        assertNotNull(a.findViewById(R.id.skitch_thumbnail_pic_v));

        a.findViewById(R.id.view_edit_picture).performClick();
        idle();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(first, view.getData());

        // Clicking view_remove_picture starts a picker for a result. Answering with b.png makes it
        // the attachment, and view_add_content afterwards clears it and hides the editor.
        a.findViewById(R.id.view_remove_picture).performClick();
        idle();
        Uri second = Uri.fromFile(png("b.png", 30, 40));
        shadowOf(a).receiveResult(nextForResult(a), Activity.RESULT_OK, new Intent().setData(second));
        idle();
        assertEquals(second, a.workingMessage.getAttachment().getList().getItem(0).getUri());

        a.findViewById(R.id.view_add_content).performClick();
        idle();
        assertFalse(a.workingMessage.hasAttachment());
        assertEquals(View.GONE, a.attachmentEditor.getVisibility());

        // a.png is re-added directly. With a picture and no text, Send stores an MMS row and sends
        // no SMS.
        a.addAttachment("image/png", first, false);
        idle();
        addRecipientByEnter(a, "5551234");
        a.findViewById(R.id.send_button).performClick();
        idle();
        assertEquals(1, count(Telephony.Mms.CONTENT_URI, "msg_box=4"));
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }

    /** Several shared pictures, a too large one resized, and the four failure texts. */
    @Test
    public void multipleShareResizeAndFailureTexts() throws Exception {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        uris.add(Uri.fromFile(png("c.png", 20, 20)));
        uris.add(Uri.fromFile(png("d.png", 20, 20)));
        // ACTION_SEND_MULTIPLE with two streams gives a two-item list and the multi-attachment
        // view.
        ComposeMessageActivity a = open(new Intent(Intent.ACTION_SEND_MULTIPLE).setClass(app, ComposeMessageActivity.class)
                .setType("image/png").putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris));
        assertEquals(2, a.workingMessage.getAttachment().getList().size());
        assertNotNull(a.findViewById(R.id.skitch_attachments_v));

        // Adding a 1600x1200 picture leaves a single resized item named big.jpg. The resize
        // finishes asynchronously, so the loop polls up to 100 times at 50 ms.
        a.addAttachment("image/png", Uri.fromFile(png("big.png", 1600, 1200)), false);
        for (int i = 0; i < 100 && a.workingMessage.getAttachment().getList().size() != 1; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(1, a.workingMessage.getAttachment().getList().size());
        assertEquals("big.jpg", a.workingMessage.getAttachment().getList().get(0).getName());

        // Code -1 gives a toast. Codes -2, -3 and -4 each give a dialog whose title is formatted
        // with the type name, here "picture".
        a.handleAttachmentError(-1, R.string.type_picture);
        idle();
        assertEquals("Sorry, you cannot add this picture.", ShadowToast.getTextOfLatestToast());
        int[][] dialogs = { { -2, R.string.exceed_message_size_title }, { -3, R.string.unsupported_media_title },
                { -4, R.string.failed_to_resize_image_title } };
        for (int[] d : dialogs) {
            a.handleAttachmentError(d[0], R.string.type_picture);
            idle();
            assertEquals(app.getString(d[1], "picture"),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        }
    }
    /** The subject shows from the options; DEL in an empty subject hides and clears it. */
    @Test
    public void delInEmptySubjectHidesIt() {
        ComposeMessageActivity a = openNew();
        a.findViewById(R.id.compose_options_button).performClick();
        a.findViewById(R.id.compose_add_subject).performClick();
        assertEquals(View.VISIBLE, a.subjectTextEditor.getVisibility());
        // The subject is set on the working message only, so the field stays empty. DEL there
        // hides the field and clears the stored subject.
        a.workingMessage.setSubject("old", false);
        key(a.subjectTextEditor, KeyEvent.KEYCODE_DEL);
        assertEquals(View.GONE, a.subjectTextEditor.getVisibility());
        assertFalse(a.workingMessage.hasSubject());
    }

    /** A picked contact's row goes into the text at the cursor; rows are labelled by kind. */
    @Test
    public void insertsContactNumberIntoText() {
        long id = TestHost.addContact("Ann", "5557777");
        ComposeMessageActivity a = openNew();
        a.textEditor.setText("call ");
        // The cursor sits after "call ", at index 5, so the number is inserted at the end of the
        // text.
        a.textEditor.setSelection(5);
        a.findViewById(R.id.compose_options_button).performClick();
        a.findViewById(R.id.compose_insert_contact).performClick();
        shadowOf(a).receiveResult(nextForResult(a), Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id)));
        // One row per phone. The first is labelled "Mobile:", and clicking it inserts its number
        // at the cursor.
        AlertDialog rows = ShadowAlertDialog.getLatestAlertDialog();
        View row = rows.getListView().getAdapter().getView(0, null, rows.getListView());
        assertEquals("Mobile:", ((TextView) row.findViewById(R.id.row_date_title_text)).getText().toString());
        shadowOf(rows).clickOnItem(0);
        assertEquals("call 5557777", a.textEditor.getText().toString());
    }

    /** Call; an unknown number offers create/add (request code 19); once known, contact info views it. */
    @Test
    public void contactHeaderCallsAndOpensContact() {
        // The thread's number has no contact yet, so the header reports isNewAdd and second_bt
        // offers to create one.
        long thread = TestHost.addSms("5551234", "hi", 1000, true);
        ComposeMessageActivity a = open(ComposeMessageActivity.createIntent(app, thread));
        a.findViewById(R.id.first_bt).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5551234", call.getDataString());

        assertTrue(a.contactHeader.isNewAdd());
        a.findViewById(R.id.second_bt).performClick();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.create_new_contact), offer.getListView().getAdapter().getItem(0));
        shadowOf(offer).clickOnItem(0);
        ShadowActivity.IntentForResult create = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(19, create.requestCode);
        assertEquals(Intent.ACTION_INSERT, create.intent.getAction());

        // The contact exists before the result arrives, so the header reloads it. The title shows
        // Carl, and second_bt now views the contact with the number in the phoneNum extra.
        TestHost.addContact("Carl", "5551234");
        shadowOf(a).receiveResult(create.intent, Activity.RESULT_OK, null);
        assertFalse(a.contactHeader.isNewAdd());
        assertEquals("Carl", ((TextView) a.findViewById(R.id.compose_title_text)).getText().toString());
        a.findViewById(R.id.second_bt).performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("5551234", view.getStringExtra("phoneNum"));
    }

    /** Edit, tick a message, leave and come back (the tick stays), Delete: it leaves the provider and the list. */
    @Test
    public void editModeDeletesSelectedMessages() {
        TestHost.addSms("5551234", "one", 1000, true);
        long thread = TestHost.addSms("5551234", "two", 2000, true);
        org.robolectric.android.controller.ActivityController<ComposeMessageActivity> screen =
                Robolectric.buildActivity(ComposeMessageActivity.class, ComposeMessageActivity.createIntent(app, thread)).setup();
        ComposeMessageActivity a = screen.get();
        idle();
        // The title action switches the title to mode 7 and shows the edit bar.
        a.findViewById(R.id.compose_title_action).performClick();
        assertEquals(7, a.titleBar.getMode());
        assertEquals(View.VISIBLE, a.findViewById(R.id.compose_edit_bar).getVisibility());
        ListView list = (ListView) a.findViewById(R.id.compose_message_list);
        // Ticking row 0 selects one message. The pause-to-resume cycle below checks that the tick
        // survives.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(1, a.selectionTracker.getSelection().size());
        screen.pause().stop().restart().start().resume();
        idle();
        assertTrue(((android.widget.CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.msg_check)).isChecked());
        assertFalse(((android.widget.CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.msg_check)).isChecked());
        // Delete removes the ticked row 0, the older "one", from the provider and the list, and
        // returns the title to mode 6.
        a.findViewById(R.id.compose_edit_delete).performClick();
        assertEquals(6, a.titleBar.getMode());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(0, count(Telephony.Sms.CONTENT_URI, "body='one'"));
    }

    /** Back (or leaving for Home) saves the draft and returns to the list; it comes back; cancel on a new message leaves. */
    @Test
    public void leavingKeepsDraftForNextOpen() {
        long thread = TestHost.addSms("5551234", "hi", 1000, true);
        ComposeMessageActivity a = open(ComposeMessageActivity.createIntent(app, thread));
        a.textEditor.setText("draft text");
        // Back saves the draft to the provider, starts ConversationList and finishes the screen.
        a.findViewById(R.id.compose_title_back).performClick();
        idle();
        assertEquals(1, count(Telephony.Sms.Draft.CONTENT_URI, null));
        assertEquals(ConversationList.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        org.robolectric.android.controller.ActivityController<ComposeMessageActivity> screen =
                Robolectric.buildActivity(ComposeMessageActivity.class, ComposeMessageActivity.createIntent(app, thread)).setup();
        ComposeMessageActivity b = screen.get();
        // Reopening loads the draft into the editor and takes it out of the draft box.
        assertEquals("draft text", b.textEditor.getText().toString());
        assertEquals(0, count(Telephony.Sms.Draft.CONTENT_URI, null));
        b.textEditor.setText("draft after Home");
        // Pausing and stopping, as leaving for Home does, saves the new text as a draft.
        screen.pause().stop();
        assertEquals(1, count(Telephony.Sms.Draft.CONTENT_URI, "body='draft after Home'"));

        ComposeMessageActivity c = openNew();
        c.textEditor.setText("no recipient");
        // On a new message with no recipient, the title action finishes the screen without storing
        // a draft.
        c.findViewById(R.id.compose_title_action).performClick();
        assertTrue(c.isFinishing());
        assertEquals(0, count(Telephony.Sms.Draft.CONTENT_URI, "body='no recipient'"));
    }

    /** The emoji panel opens, hides, and the keyboard button returns to the soft keyboard. */
    @Test
    public void emojiPanelOpensAndCloses() throws Exception {
        TestHost.installEmojiPlugin();
        ComposeMessageActivity a = openNew();
        View panel = a.findViewById(R.id.emoji_keyboard);
        a.findViewById(R.id.compose_emoji_button).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        a.findViewById(R.id.compose_emoji_hide).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        a.findViewById(R.id.compose_emoji_button).performClick();
        // The keyboard button hides the panel and shows the soft keyboard.
        a.findViewById(R.id.compose_emoji_keyboard_button).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(shadowOf((android.view.inputmethod.InputMethodManager)
                a.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
    }

    /** Thread -2 opens a new message with the snapshot picture attached. */
    @Test
    public void snapshotOpensNewMessageWithPicture() throws Exception {
        // The picture is moved to SnapshotFile's temp path before opening with thread -2, which
        // attaches that file to a new message.
        File snap = new File(SnapshotFile.getTempFilePath(app));
        png("s.png", 50, 40).renameTo(snap);
        ComposeMessageActivity a = open(ComposeMessageActivity.createIntent(app, -2));
        assertTrue(a.isRecipientsEditorVisible());
        assertEquals(Uri.fromFile(snap), a.workingMessage.getAttachment().getList().getItem(0).getUri());
        assertNotNull(a.findViewById(R.id.skitch_thumbnail_pic_v));
    }

    /** Slide duration returns a number and refuses a wrong one; an empty SIM says so. */
    @Test
    public void leafScreens() {
        EditSlideDurationActivity d = Robolectric.buildActivity(EditSlideDurationActivity.class,
                new Intent(app, EditSlideDurationActivity.class).putExtra("dur", 3)).setup().get();
        TextView field = (TextView) d.findViewById(R.id.edit_slide_text);
        assertEquals("3", field.getText().toString());
        // 0 is refused with a toast and the screen stays open. 7 is accepted and returned in the
        // dur extra with RESULT_OK.
        field.setText("0");
        d.findViewById(R.id.edit_slide_done).performClick();
        assertFalse(d.isFinishing());
        assertEquals(app.getString(R.string.compose_slide_invalid), ShadowToast.getTextOfLatestToast());
        field.setText("7");
        d.findViewById(R.id.edit_slide_done).performClick();
        assertTrue(d.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        assertEquals(7, shadowOf(d).getResultIntent().getIntExtra("dur", 0));

        // With no SIM messages, the list's empty view is visible.
        ManageSimMessages sim = Robolectric.buildActivity(ManageSimMessages.class).setup().get();
        assertEquals(View.VISIBLE, sim.findViewById(android.R.id.empty).getVisibility());
    }
}
