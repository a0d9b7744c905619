package com.brimetia.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.Button;

import com.brimetia.mms.R;

import com.brimetia.mms.TestHost;
import com.google.iphonestyle.mms.pdu.PduPart;
import com.google.iphonestyle.mms.pdu.PduPersister;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.Conversation;
import unnamed.PartPersister;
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
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    }

    private static RecipientList recipients(String... numbers) {
        RecipientList list = new RecipientList();
        for (String n : numbers) {
            list.add(Recipient.create(n, false));
        }
        return list;
    }

    private Uri picture(String name, int w, int h) throws Exception {
        File file = new File(context.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(file);
    }

    private Uri file(String name, int size) throws Exception {
        File file = new File(context.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return Uri.fromFile(file);
    }

    private int count(String uri, String selection, String... args) {
        Cursor c = context.getContentResolver().query(Uri.parse(uri), null, selection, args, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void textIsSentAsSmsWithSignatureIntoANewThread() {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("pref_key_signature_sms_enable", true)
                .putString("pref_key_signature_content", "-- Ann").commit();
        message.setAttachmentState(recipients("5551234"));
        message.setText("hello");
        long threadId = message.send();
        assertTrue(threadId > 0);
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("5551234", sent.getDestinationAddress());
        assertEquals("hello\n-- Ann", sent.getText());
        assertEquals(1, count("content://sms/sent", "thread_id = ?", String.valueOf(threadId)));
        assertEquals(threadId, message.getConversation().getThreadId());
        assertFalse(message.isWorthSaving());
        // Nothing to send, or nobody to send it to.
        assertEquals(-1, message.send());
        WorkingMessage nobody = new WorkingMessage(context);
        nobody.setText("x");
        assertEquals(-1, nobody.send());
    }

    @Test
    public void messageWithAttachmentLandsInOutboxAsMms() throws Exception {
        message.setAttachmentState(recipients("5551234"));
        message.setText("look");
        assertEquals(WorkingMessage.OK, message.setAttachment(WorkingMessage.IMAGE, picture("a.png", 100, 80), false));
        assertTrue(message.requiresMms());
        long threadId = message.send();
        assertTrue(threadId > 0);
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        Cursor c = context.getContentResolver().query(Uri.parse("content://mms/outbox"), new String[] { "_id" },
                "thread_id = ?", new String[] { String.valueOf(threadId) }, null);
        assertTrue(c.moveToFirst());
        long id = c.getLong(0);
        c.close();
        assertEquals(1, count("content://mms/" + id + "/addr", "address = ?", "5551234"));
        assertEquals(1, count("content://mms/" + id + "/part", "ct = ? AND text = ?", "text/plain", "look"));
        assertEquals(1, count("content://mms/" + id + "/part", "ct LIKE 'image/%'"));
    }

    @Test
    public void draftIsSavedAndComesBack() {
        message.setAttachmentState(recipients("5557777"));
        message.setText("later");
        message.saveDraft();
        long threadId = message.getConversation().getThreadId();
        assertTrue(threadId > 0);
        assertEquals(1, count("content://sms/draft", "thread_id = ?", String.valueOf(threadId)));
        WorkingMessage again = WorkingMessage.loadDraft(context, Conversation.get(context, threadId));
        assertEquals("later", again.getText().toString());
        again.setText(" ");
        again.saveDraft();
        assertEquals(0, count("content://sms/draft", "thread_id = ?", String.valueOf(threadId)));
    }

    @Test
    public void mmsDraftComesBackAndSendsOnlyWhatIsStillAttached() throws Exception {
        message.setAttachmentState(recipients("5558888"));
        message.setText("pics");
        message.setAttachment(WorkingMessage.IMAGE, picture("p.png", 60, 40), false);
        message.saveDraft();
        long threadId = message.getConversation().getThreadId();
        assertEquals(1, count("content://mms/drafts", "thread_id = ?", String.valueOf(threadId)));

        WorkingMessage again = WorkingMessage.loadDraft(context, Conversation.get(context, threadId));
        assertEquals("pics", again.getText().toString());
        assertEquals("image/png", again.getAttachment().getList().getItem(0).getContentType());
        // The stored picture is replaced by another before sending.
        assertEquals(WorkingMessage.OK, again.setAttachment(WorkingMessage.AUDIO, file("s.mp3", 1000), false));
        assertEquals(threadId, again.send());
        assertEquals(0, count("content://mms/drafts", null));
        Cursor c = context.getContentResolver().query(Uri.parse("content://mms/outbox"), new String[] { "_id" },
                null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        String parts = "content://mms/" + c.getLong(0) + "/part";
        c.close();
        assertEquals(0, count(parts, "ct LIKE 'image/%'"));
        assertEquals(1, count(parts, "ct LIKE 'audio/%'"));
        assertEquals(1, count(parts, "ct = 'text/plain'"));
        assertEquals(1, count(parts.replace("/part", "/addr"), null));
    }

    @Test
    public void attachmentErrorCodes() throws Exception {
        assertEquals(WorkingMessage.UNKNOWN_ERROR, message.setAttachment(WorkingMessage.IMAGE, null, false));
        assertEquals(WorkingMessage.UNKNOWN_ERROR,
                message.setAttachment(WorkingMessage.AUDIO, Uri.fromFile(new File("/nonexistent/a.mp3")), false));
        assertEquals(WorkingMessage.MESSAGE_SIZE_EXCEEDED,
                message.setAttachment(WorkingMessage.AUDIO, file("big.mp3", WorkingMessage.MAX_MESSAGE_SIZE + 1), false));
        assertEquals(WorkingMessage.UNSUPPORTED_TYPE,
                message.setAttachment(WorkingMessage.IMAGE, file("notes.txt", 10), false));
        assertEquals(WorkingMessage.IMAGE_TOO_LARGE,
                message.setAttachment(WorkingMessage.IMAGE, picture("wide.png", 1600, 1200), false));
        assertFalse(message.hasAttachment());

        // Appending counts the size of what is there already.
        assertEquals(WorkingMessage.OK, message.setAttachment(WorkingMessage.AUDIO, file("a.mp3", 200 * 1024), false));
        assertEquals(WorkingMessage.MESSAGE_SIZE_EXCEEDED,
                message.setAttachment(WorkingMessage.AUDIO, file("b.mp3", 200 * 1024), true));
        assertEquals(WorkingMessage.AUDIO, message.getAttachmentType());
        assertEquals(WorkingMessage.OK, message.setAttachment(WorkingMessage.TEXT, null, false));
        assertFalse(message.hasAttachment());
    }

    @Test
    public void tooLargePictureIsResizedAndThenFits() throws Exception {
        Uri big = picture("photo.png", 2000, 1500);
        assertEquals(WorkingMessage.IMAGE_TOO_LARGE, message.setAttachment(WorkingMessage.IMAGE, big, false));
        PduPart part = ComposeMessageUtils.resizeImage(context, big);
        assertNotNull(part);
        assertEquals("image/jpeg", part.getContentType());
        assertTrue(part.getData().length <= WorkingMessage.MAX_MESSAGE_SIZE);
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(part.getData(), 0, part.getData().length, o);
        assertEquals(640, o.outWidth);
        assertEquals(480, o.outHeight);

        // What the resize callback does with it: a draft MMS holds the part, which is attached.
        Uri mms = message.saveAsMms(true);
        Uri partUri = PartPersister.persist(PduPersister.getPduPersister(context), part, ContentUris.parseId(mms));
        assertEquals(WorkingMessage.OK, message.setAttachment(WorkingMessage.IMAGE, partUri, false));
        assertEquals(partUri, message.getAttachment().getList().getItem(0).getUri());
        assertEquals(1, count(Telephony.Mms.Draft.CONTENT_URI.toString(), null));
    }

    @Test
    public void audioAttachmentPlaysInPlaceUntilItEnds() throws Exception {
        Uri sound = file("tone.mp3", 100);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, sound), new ShadowMediaPlayer.MediaInfo(1000, 0));
        AudioAttachmentView view = (AudioAttachmentView) LayoutInflater.from(context).inflate(R.layout.attachment_audio, null);
        view.setUri(sound);
        view.togglePlayback();
        assertTrue(view.isPlaying());
        assertEquals(context.getString(R.string.attachment_stop), ((Button) view.findViewById(R.id.view_play_audio)).getText());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(view.isPlaying());
        assertEquals(context.getString(R.string.attachment_play), ((Button) view.findViewById(R.id.view_play_audio)).getText());
    }
}
