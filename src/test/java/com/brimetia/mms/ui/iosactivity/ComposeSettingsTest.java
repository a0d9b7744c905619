/*
 * Changes compose settings on the iosactivity settings screens, then opens ComposeMessageActivity
 * on a conversation to see the effect. It covers the keyboard, the Enter key, the character
 * counter and splitting, delayed sending with signatures and MMS reports, group MMS, e-mail
 * suggestions and emoji messages. reset, unlock, open, tap, toggle, choose and idle come from
 * SettingsTestSupport. A sent SMS is read from ShadowSmsManager's last sent text, and an MMS from
 * rows in the mms provider. Each test composes in the thread made from one incoming SMS from
 * 5551234.
 */
package com.brimetia.mms.ui.iosactivity;

import static com.brimetia.mms.ui.iosactivity.SettingsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brimetia.mms.R;
import com.brimetia.mms.TestHost;
import com.brimetia.mms.ui.ComposeMessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

import unnamed.FaceEmojiTable;

/** The input and sending rows, seen in a conversation opened afterwards. */
@RunWith(RobolectricTestRunner.class)
public class ComposeSettingsTest {
    private Context app;
    private long thread;

    @Before
    public void setUp() throws Exception {
        reset();
        app = RuntimeEnvironment.getApplication();
        // The returned thread id is the conversation every compose call opens.
        thread = TestHost.addSms("5551234", "in", 1000L, true);
        // Clearing the last sent params makes lastSms() return null until this test sends
        // something.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    }

    /** Taps the row that opens a text dialog and saves the text. */
    private void edit(Activity screen, String title, String text) {
        tap(screen, title);
        // The latest alert dialog is the one the tap opened. Its view is the EditText that takes
        // the new text.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText(text);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
    }

    private ComposeMessageActivity compose(long threadId) {
        // createIntent opens the given thread, and setup runs the activity through to resume
        // before the short idle.
        ComposeMessageActivity a = Robolectric.buildActivity(ComposeMessageActivity.class,
                ComposeMessageActivity.createIntent(app, threadId)).setup().get();
        idle(100);
        return a;
    }

    private static EditText text(Activity a) {
        return (EditText) a.findViewById(R.id.compose_text_editor);
    }

    private static void type(Activity a, String s) {
        text(a).setText(s);
        // The cursor is put at the end as after typing, so Enter acts at the end of the text.
        text(a).setSelection(s.length());
    }

    private static void send(Activity a) {
        a.findViewById(R.id.send_button).performClick();
        idle(10);
    }

    private static void enter(View v) {
        // A full key press is both a down and an up event, whichever of the two the editor acts
        // on.
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle(10);
    }

    private static ShadowSmsManager.TextSmsParams lastSms() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    private static int keyboardState(Activity a) {
        // Only the state bits of softInputMode are kept; the adjust bits are masked off.
        return a.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE;
    }

    private String one(String uri, String column) {
        // Sorting by _id descending makes the first row the newest. The method returns null when
        // nothing matches.
        Cursor c = app.getContentResolver().query(Uri.parse(uri), new String[] { column }, null, null, "_id DESC");
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** Keyboard: off, it neither opens on entry nor closes after a send; on, it does both. */
    @Test
    public void keyboardOpensOnEntryAndClosesAfterSend() {
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        ComposeMessageActivity a = compose(thread);
        // By default the window does not ask for the keyboard on entry, and the keyboard stays
        // visible after a send.
        assertFalse(keyboardState(a) == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        imm.showSoftInput(text(a), 0);
        type(a, "one");
        send(a);
        assertTrue(shadowOf(imm).isSoftInputVisible());

        unlock();
        BubbleSettingActivity s = open(BubbleSettingActivity.class);
        // With both switches toggled, the window asks for the keyboard on entry, the editor is
        // focused, and the keyboard is hidden after the send.
        toggle(s, "pref_title_conv_setting_keyboard_popup");
        toggle(s, "pref_title_conv_setting_keyboard_close");
        a = compose(thread);
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE, keyboardState(a));
        assertTrue(text(a).isFocused());
        imm.showSoftInput(text(a), 0);
        type(a, "two");
        send(a);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    /** Enter key: Smile with send on Enter sends; without send on Enter, or of type Enter, a new line. */
    @Test
    public void enterSendsOrPutsInANewLine() {
        ComposeMessageActivity a = compose(thread);
        // The default input type is the short-message variation, under which Enter sends "one" and
        // clears the editor.
        assertEquals(InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE, text(a).getInputType() & InputType.TYPE_MASK_VARIATION);
        type(a, "one");
        enter(text(a));
        assertEquals("one", lastSms().getText());
        assertEquals("", text(a).getText().toString());

        unlock();
        MmsExtraSettingActivity s = open(MmsExtraSettingActivity.class);
        // With send on Enter toggled off, Enter puts in a new line instead of sending.
        toggle(s, "pref_title_mms_send_on_enter");
        a = compose(thread);
        type(a, "two");
        enter(text(a));
        assertEquals("two\n", text(a).getText().toString());

        toggle(s, "pref_title_mms_send_on_enter");
        // Choice 1 drops the short-message variation, so Enter again inserts a new line. lastSms
        // still holds "one", which shows nothing else was sent.
        choose(s, "pref_title_enter_key_type", 1); // Enter
        a = compose(thread);
        assertEquals(0, text(a).getInputType() & InputType.TYPE_MASK_VARIATION);
        type(a, "three");
        enter(text(a));
        assertEquals("three\n", text(a).getText().toString());
        assertEquals("one", lastSms().getText());
    }

    /** Counter: always shown, or near a part's end with the parts; split at 160, separate messages. */
    @Test
    public void counterShowsCharactersLeftAndPartsAndTextSplitsAt160() {
        ComposeMessageActivity a = compose(thread);
        TextView counter = (TextView) a.findViewById(R.id.compose_text_counter);
        type(a, "hi");
        assertEquals(View.VISIBLE, counter.getVisibility());
        // By default the counter shows the characters left: 160 − 2 = 158.
        assertEquals("158", counter.getText().toString());

        unlock();
        MmsTextSettingActivity s = open(MmsTextSettingActivity.class);
        toggle(s, "pref_title_show_counter_always");
        toggle(s, "pref_title_sms_split_counter");
        toggle(s, "pref_title_sms_split_160");
        a = compose(thread);
        counter = (TextView) a.findViewById(R.id.compose_text_counter);
        type(a, "hi");
        // After these toggles a short text hides the counter.
        assertEquals(View.GONE, counter.getVisibility());
        String text = "x".repeat(315);
        type(a, text);
        assertEquals(View.VISIBLE, counter.getVisibility());
        // 315 characters make two parts of 160 and 155, leaving 160 − 155 = 5 in the last part,
        // shown as "5 / 2".
        assertEquals("5 / 2", counter.getText().toString());
        send(a);
        // With splitting at 160 the parts go as separate messages, so the last one sent is the
        // final 155 characters.
        assertEquals(text.substring(160), lastSms().getText());
    }

    /** Sending: delay, MMS signature and reports, group MMS, e-mail suggestions. */
    @Test
    public void delaySignatureReportsGroupAndEmailSuggestions() throws Exception {
        // The contact gets a phone number and, through an Email row in the Data table, an address,
        // so a search for "Ann" can match two rows.
        long contact = TestHost.addContact("Ann Lee", "5557777");
        ContentValues email = new ContentValues();
        email.put("raw_contact_id", contact);
        email.put("mimetype", ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
        email.put("data1", "ann@example.com");
        app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, email);

        unlock();
        MmsExtraSettingActivity extra = open(MmsExtraSettingActivity.class);
        // Choice 2 is a three-second delay, which is why the sent text is checked only after
        // idle(3000).
        choose(extra, "pref_title_delay_send_message", 2); // 3 s
        toggle(extra, "pref_title_mms_email_addr_completion");
        NotificationDetailActivity n = open(NotificationDetailActivity.class);
        toggle(n, "pref_title_signature_sms_enable");
        toggle(n, "pref_title_signature_mms_enable");
        edit(n, "pref_title_signature_content", "-- Bo");
        MmsMultiMediaSettingActivity m = open(MmsMultiMediaSettingActivity.class);
        toggle(m, "pref_title_mms_delivery_reports");
        toggle(m, "pref_title_mms_read_reports");
        toggle(m, "pref_title_block_other_smsapp_mms");
        toggle(m, "pref_title_group_mms_setting");

        ComposeMessageActivity a = compose(thread);
        type(a, "later");
        send(a);
        // Right after pressing send nothing has gone out, because of the delay.
        assertNull(lastSms());
        idle(3000);
        // The SMS signature is appended after a newline.
        assertEquals("later\n-- Bo", lastSms().getText());

        // Thread id 0 opens a new message with an empty recipients editor.
        a = compose(0);
        AutoCompleteTextView to = (AutoCompleteTextView) a.findViewById(R.id.compose_recipients_editor);
        to.requestFocus();
        to.append("Ann");
        // Suggestions are filtered off the main thread. The loop therefore sleeps and idles, up to
        // 100 rounds of 20 ms, until both rows appear.
        for (int i = 0; i < 100 && to.getAdapter().getCount() < 2; i++) {
            Thread.sleep(20);
            idle(10);
        }
        assertEquals(2, to.getAdapter().getCount());
        // The second suggestion is the e-mail row, and column 3 of its cursor holds the address.
        assertEquals("ann@example.com", ((Cursor) to.getAdapter().getItem(1)).getString(3));

        // Two recipients with group MMS on send one MMS to both rather than an SMS. lastSms still
        // holds the earlier delayed text.
        to.setText("5551234, 5552222");
        type(a, "all");
        send(a);
        idle(3000);
        assertEquals("later\n-- Bo", lastSms().getText());
        String id = one("content://mms/outbox", "_id");
        // Both report settings were toggled on, so both columns are expected to hold the same
        // value.
        assertEquals("128", one("content://mms/" + id, "d_rpt"));
        assertEquals("128", one("content://mms/" + id, "rr"));
        // The MMS signature is appended to the text part as well.
        assertEquals("all\n-- Bo", one("content://mms/" + id + "/part", "text"));
        Cursor addr = app.getContentResolver().query(Uri.parse("content://mms/" + id + "/addr"), null, null, null, null);
        // One address row is expected for each of the two recipients.
        assertEquals(2, addr.getCount());
        addr.close();
    }

    /** Emoji messages: a text with emoji goes as an MMS with the emoji subject; plain text as SMS. */
    @Test
    public void emojiMessageGoesAsMmsWithItsSubject() throws Exception {
        TestHost.installEmojiPlugin();
        unlock();
        EmojiSettingActivity s = open(EmojiSettingActivity.class);
        toggle(s, "pref_title_emoji_mms_message");
        edit(s, "pref_title_emoji_mms_message_subject", "Smiles");

        ComposeMessageActivity a = compose(thread);
        type(a, "plain");
        send(a);
        assertEquals("plain", lastSms().getText());
        // A text holding an emoji from FaceEmojiTable is not sent as an SMS, so lastSms stays
        // "plain". Instead, the newest outbox MMS carries the configured subject.
        type(a, "hi " + FaceEmojiTable.entries[0][1]);
        send(a);
        assertEquals("plain", lastSms().getText());
        assertEquals("Smiles", one("content://mms/outbox", "sub"));
    }
}
