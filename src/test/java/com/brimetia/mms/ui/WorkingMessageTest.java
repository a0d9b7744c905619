/*
 * Exercises WorkingMessage, the message being composed, which holds its recipients, text and one
 * attachment. One test saves an MMS draft, loads it back through loadDraft, swaps the attachment
 * and sends it, then reads the mms provider tables to see which parts went out. The other test
 * walks through the result codes setAttachment returns for bad input and for the size limits.
 * setUp binds every test's message to a new conversation.
 */
package com.brimetia.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Telephony;

import com.brimetia.mms.TestHost;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import unnamed.Conversation;
import unnamed.Recipient;
import unnamed.RecipientList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorkingMessageTest {
    private Context context;
    private WorkingMessage message;

    @Before
    public void setUp() {
        TestHost.setUp();
        context = RuntimeEnvironment.getApplication();
        message = new WorkingMessage(context);
        message.setConversation(Conversation.createNew(context));
    }

    private static RecipientList recipients(String... numbers) {
        RecipientList list = new RecipientList();
        for (String n : numbers) {
            list.add(Recipient.create(n, false));
        }
        return list;
    }

    /**
     * Writes a real PNG of the given width and height into the cache directory and returns its
     * file URI. Code that reads it therefore gets genuine pixel dimensions and the image/png type.
     */
    private Uri picture(String name, int w, int h) throws Exception {
        File file = new File(context.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(file);
    }

    /**
     * Writes size zero bytes. Only the file's name and length matter, for the type and size
     * checks.
     */
    private Uri file(String name, int size) throws Exception {
        File file = new File(context.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return Uri.fromFile(file);
    }

    /**
     * Counts the rows a provider query returns and closes the cursor. With no placeholders in
     * selection, args is just empty.
     */
    private int count(String uri, String selection, String... args) {
        Cursor c = context.getContentResolver().query(Uri.parse(uri), null, selection, args, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void mmsDraftComesBackAndSendsOnlyWhatIsStillAttached() throws Exception {
        message.setRecipients(recipients("5558888"));
        message.setText("pics");
        message.setAttachment(WorkingMessage.IMAGE, picture("p.png", 60, 40), false);
        message.saveDraft();
        // Looks up the thread for the single recipient, and the saved draft is expected to be
        // filed under it.
        long threadId = Telephony.Threads.getOrCreateThreadId(context, "5558888");
        assertEquals(1, count("content://mms/drafts", "thread_id = ?", String.valueOf(threadId)));

        // loadDraft restores the text and the attachment from the stored draft. The image part
        // comes back with its image/png content type.
        WorkingMessage again = WorkingMessage.loadDraft(context, Conversation.get(context, threadId));
        assertEquals("pics", again.getText().toString());
        assertEquals("image/png", again.getAttachment().getList().getItem(0).getContentType());
        // The stored picture is replaced by another before sending.
        assertEquals(WorkingMessage.OK, again.setAttachment(WorkingMessage.AUDIO, file("s.mp3", 1000), false));
        // send returns the conversation's thread id. After sending, the drafts box is expected to
        // be empty.
        assertEquals(threadId, again.send());
        assertEquals(0, count("content://mms/drafts", null));
        Cursor c = context.getContentResolver().query(Uri.parse("content://mms/outbox"), new String[] { "_id" },
                null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        String parts = "content://mms/" + c.getLong(0) + "/part";
        c.close();
        // No image part proves the replaced picture was not sent. The audio and the "pics" text
        // each go as one part, and there is one address row for the one recipient.
        assertEquals(0, count(parts, "ct LIKE 'image/%'"));
        assertEquals(1, count(parts, "ct LIKE 'audio/%'"));
        assertEquals(1, count(parts, "ct = 'text/plain'"));
        assertEquals(1, count(parts.replace("/part", "/addr"), null));
    }

    @Test
    public void attachmentErrorCodes() throws Exception {
        // Both a null URI and a file that does not exist give UNKNOWN_ERROR, because there is
        // nothing to read.
        assertEquals(WorkingMessage.UNKNOWN_ERROR, message.setAttachment(WorkingMessage.IMAGE, null, false));
        assertEquals(WorkingMessage.UNKNOWN_ERROR,
                message.setAttachment(WorkingMessage.AUDIO, Uri.fromFile(new File("/nonexistent/a.mp3")), false));
        // A file one byte over MAX_MESSAGE_SIZE is refused on its size alone.
        assertEquals(WorkingMessage.MESSAGE_SIZE_EXCEEDED,
                message.setAttachment(WorkingMessage.AUDIO, file("big.mp3", WorkingMessage.MAX_MESSAGE_SIZE + 1), false));
        // A text file offered as an IMAGE is refused as an unsupported type.
        assertEquals(WorkingMessage.UNSUPPORTED_TYPE,
                message.setAttachment(WorkingMessage.IMAGE, file("notes.txt", 10), false));
        // A 1600 by 1200 picture is expected to give IMAGE_TOO_LARGE.
        assertEquals(WorkingMessage.IMAGE_TOO_LARGE,
                message.setAttachment(WorkingMessage.IMAGE, picture("wide.png", 1600, 1200), false));
        // None of the refused calls leaves an attachment behind.
        assertFalse(message.hasAttachment());

        // Appending counts the size of what is there already.
        assertEquals(WorkingMessage.OK, message.setAttachment(WorkingMessage.AUDIO, file("a.mp3", 200 * 1024), false));
        // With append true, the 200 KiB already attached counts toward the limit. One 200 KiB file
        // fits, but 2 × 200 × 1024 = 409600 bytes does not.
        assertEquals(WorkingMessage.MESSAGE_SIZE_EXCEEDED,
                message.setAttachment(WorkingMessage.AUDIO, file("b.mp3", 200 * 1024), true));
        // The refused append leaves the first audio attachment in place.
        assertEquals(WorkingMessage.AUDIO, message.getAttachmentType());
        // Setting the type to TEXT with no URI clears the attachment and returns OK.
        assertEquals(WorkingMessage.OK, message.setAttachment(WorkingMessage.TEXT, null, false));
        assertFalse(message.hasAttachment());
    }
}
