/*
 * Checks the recipient rules of the compose screen: how ComposeMessageUtils validates addresses
 * and numbers, how RecipientsEditor splits comma-separated text into recipients and flags invalid
 * ones, and how a contact picked through RecipientsAdapter and RecipientTokenizer stays tied to
 * its number. Every test prepares TestHost first, then builds an editor on the Robolectric
 * application context, so no state carries over between tests.
 */
package com.brimetia.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.text.Spanned;

import com.brimetia.mms.TestHost;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.Recipient;
import unnamed.RecipientList;

@RunWith(RobolectricTestRunner.class)
public class RecipientRulesTest {
    private Context context;
    private RecipientsEditor editor;

    @Before
    public void setUp() {
        TestHost.setUp();
        context = RuntimeEnvironment.getApplication();
        // The null AttributeSet builds the editor in code with no XML attributes.
        editor = new RecipientsEditor(context, null);
    }

    @Test
    public void addressChecks() {
        // isValidEmail accepts a bare digit string as well as a full address. A word with no @ is
        // rejected, and so is "bob@", which has nothing after the @.
        assertTrue(ComposeMessageUtils.isValidEmail("bob@example.com"));
        assertTrue(ComposeMessageUtils.isValidEmail("5551234"));
        assertFalse(ComposeMessageUtils.isValidEmail("hello"));
        assertFalse(ComposeMessageUtils.isValidEmail("bob@"));
        // isValidNumber ignores the +, spaces, parentheses and dashes of a formatted number. Four
        // digits pass and two do not, and a letter anywhere in the digits rejects the number.
        assertTrue(ComposeMessageUtils.isValidNumber("+1 (555) 123-4567"));
        assertTrue(ComposeMessageUtils.isValidNumber("1234"));
        assertFalse(ComposeMessageUtils.isValidNumber("12"));
        assertFalse(ComposeMessageUtils.isValidNumber("55x1234"));
    }

    @Test
    public void editorSplitsTokensAndFindsInvalidOnes() {
        // Spaces around each token are trimmed. The empty tokens between the doubled commas and
        // after the last comma are dropped, so three recipients remain in their typed order.
        editor.setText(" 5551234 , bob@example.com,,hello, ");
        assertEquals(Arrays.asList("5551234", "bob@example.com", "hello"), editor.getNumbers());
        assertEquals(3, editor.constructRecipientList().size());
        // "hello" is invalid under either value of the flag, so both calls report it, and it is
        // the only address getInvalidAddresses returns.
        assertTrue(editor.hasInvalidRecipient(false));
        assertTrue(editor.hasInvalidRecipient(true));
        assertEquals("hello", editor.getInvalidAddresses(false));
        assertTrue(editor.containsEmailAddress());
        // With only a number and a well-formed address, neither mode finds an invalid recipient.
        editor.setText("5551234, bob@example.com");
        assertFalse(editor.hasInvalidRecipient(false));
        assertFalse(editor.hasInvalidRecipient(true));
    }

    @Test
    public void pickedContactGivesItsNumberUntilEdited() {
        TestHost.addContact("Alice", "5559876");
        RecipientsAdapter adapter = new RecipientsAdapter(context);
        // The contact is found by a prefix of its name. The cursor goes to the adapter so that
        // getEntry reads from it.
        Cursor c = adapter.runQueryOnBackgroundThread("Ali");
        assertEquals(1, c.getCount());
        adapter.changeCursor(c);
        assertEquals("5559876", adapter.getEntry(0).getNumber());
        // moveToFirst puts the cursor on the contact's row before convertToString reads it.
        // terminateToken then closes the token, the way a picked suggestion is closed.
        c.moveToFirst();
        CharSequence picked = new RecipientTokenizer(context, editor)
                .terminateToken(adapter.convertToString(c));
        editor.setText(picked);
        // The editor shows the name, but getNumbers yields the contact's number carried with the
        // picked text.
        assertTrue(editor.getText().toString().startsWith("Alice"));
        assertEquals(Arrays.asList("5559876"), editor.getNumbers());

        // Typing into the picked name makes the typed text the recipient.
        editor.getText().replace(0, 5, "5551111");
        // Replacing the first five characters overwrites "Alice". No Annotation spans are left on
        // the text afterwards, so nothing ties it to the contact any more.
        assertEquals(Arrays.asList("5551111"), editor.getNumbers());
        assertEquals(0, ((Spanned) editor.getText()).getSpans(0, editor.length(), android.text.Annotation.class).length);

        // setRecipients refills the editor from a RecipientList in place of the typed text.
        RecipientList list = new RecipientList();
        list.add(Recipient.create("5559876", false));
        editor.setRecipients(list);
        assertEquals(Arrays.asList("5559876"), editor.getNumbers());
    }
}
