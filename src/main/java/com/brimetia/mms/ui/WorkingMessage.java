/*
 * Keeps the message in memory and moves it between the SMS draft box, an MMS row with its parts
 * and addresses, and sending. requiresMms chooses the path for both send and saveDraft. Both need
 * a thread, which ensureThreadId takes from the conversation or creates from the recipients.
 * mmsUri ties this object to one MMS row: saveAsMms creates or updates it, persistMms fills in its
 * parts, addresses and box, and discard or an SMS send deletes it. After a send every content
 * field is cleared, so the same object carries the next message of the thread.
 */
package com.brimetia.mms.ui;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.brimetia.mms.R;
import com.brimetia.mms.transaction.SmsMessageSender;
import com.brimetia.mms.ui.cb.SendingRingCb;
import com.google.iphonestyle.mms.MmsException;
import com.google.iphonestyle.mms.pdu.PduPart;
import com.google.iphonestyle.mms.pdu.PduPersister;

import java.io.File;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.HashSet;
import java.util.Set;

import unnamed.Attachment;
import unnamed.AttachmentItem;
import unnamed.AttachmentList;
import unnamed.AutoDeleteManager;
import unnamed.Conversation;
import unnamed.RecipientList;

/**
 * The message being written: text, subject, recipients (the chips of a new message, else the
 * conversation's) and attached media. It is sent as an SMS, or as an MMS when it has an attachment,
 * a subject, an e-mail recipient, emoji (emoji messages on) or several recipients (group messages
 * on); an MMS is stored in the outbox (no MMSC exists to take it further). A draft goes to the
 * draft box of the thread.
 */
public class WorkingMessage {
    public static final int TEXT = 0;
    /**
     * The attachment type ids come from AttachmentItem, so both classes agree on the values.
     */
    public static final int IMAGE = AttachmentItem.IMAGE;
    public static final int VIDEO = AttachmentItem.VIDEO;
    public static final int AUDIO = AttachmentItem.AUDIO;
    /** getAttachmentType() of several items. */
    public static final int SLIDESHOW = 4;

    public static final int OK = 0;
    public static final int UNKNOWN_ERROR = -1;
    public static final int MESSAGE_SIZE_EXCEEDED = -2;
    public static final int UNSUPPORTED_TYPE = -3;
    public static final int IMAGE_TOO_LARGE = -4;

    /**
     * Limit on the total bytes of the attachments, 300 * 1024 = 307200; the text is not counted.
     */
    public static final int MAX_MESSAGE_SIZE = 300 * 1024;
    /**
     * Checked as long side by short side, so a portrait 480x640 picture passes as well.
     */
    public static final int MAX_IMAGE_WIDTH = 640;
    public static final int MAX_IMAGE_HEIGHT = 480;

    static final Uri MMS_URI = Uri.parse("content://mms");
    private static final String TAG = "Mms/compose";

    private final Context context;
    private Conversation conversation;
    /**
     * Null means the conversation's recipients are used; send sets it back to null.
     */
    private RecipientList recipients;
    private CharSequence text;
    private CharSequence subject;
    private final AttachmentList attachments = new AttachmentList();
    /** The MMS row (first a draft) that holds the parts of this message, once there is one. */
    private Uri mmsUri;

    public WorkingMessage(Context context) {
        this.context = context;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    /** The recipients of a new message (its chips). */
    public void setRecipients(RecipientList recipients) {
        this.recipients = recipients;
    }

    public RecipientList getRecipients() {
        // Chips set for a new message take priority over the conversation; with neither, an empty
        // list is returned, never null.
        if (recipients != null) {
            return recipients;
        }
        return conversation != null ? conversation.getRecipients() : new RecipientList();
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }

    /** notify: whether a change of the message kind should be told; the screen asks again itself. */
    public void setSubject(CharSequence subject, boolean notify) {
        this.subject = subject;
    }

    public boolean hasSubject() {
        // Text or a subject made only of whitespace counts as absent, here and in isWorthSaving.
        return subject != null && TextUtils.getTrimmedLength(subject) > 0;
    }

    public boolean hasText() {
        return text != null && TextUtils.getTrimmedLength(text) > 0;
    }

    public boolean hasAttachment() {
        return !attachments.isEmpty();
    }

    public Attachment getAttachment() {
        return new Attachment(attachments);
    }

    public int getAttachmentType() {
        if (attachments.isEmpty()) {
            return TEXT;
        }
        // One item gives its own type; two or more give SLIDESHOW whatever their types.
        return attachments.size() > 1 ? SLIDESHOW : attachments.getItem(0).getType();
    }

    public boolean requiresMms() {
        // Checks the content flags first, then the group setting, then each address.
        if (hasAttachment() || hasSubject() || isEmojiMms()) {
            return true;
        }
        // Group messages: several recipients get one MMS.
        if (getRecipients().getNumbers().length > 1
                && SendingRingCb.getBooleanKey(context, "pref_key_message_group_message", false)) {
            return true;
        }
        for (String number : getRecipients().getNumbers()) {
            // One e-mail address among the numbers is enough; null numbers are skipped.
            if (number != null && Telephony.Mms.isEmailAddress(number)) {
                return true;
            }
        }
        return false;
    }

    /** With emoji messages on, a text with emoji goes as an MMS. */
    private boolean isEmojiMms() {
        // Needs non-blank text; EmojiKeyboard.isConvertible decides what counts as emoji.
        return hasText() && SendingRingCb.getBooleanKey(context, "pref_key_message_emoji_mms_enable", false)
                && EmojiKeyboard.isConvertible(text);
    }

    public boolean isWorthSaving() {
        return hasText() || hasSubject() || hasAttachment();
    }

    /**
     * Like setAttachment, then has the compose screen show the change (or the error).
     */
    public int update(int type, Uri uri, boolean append) {
        int result = setAttachment(type, uri, append);
        // Errors are shown only when the context is the compose screen; elsewhere the result is
        // just returned. The picture label is passed whatever the type.
        if (context instanceof ComposeMessageActivity) {
            ((ComposeMessageActivity) context).handleAttachmentError(result, R.string.type_picture);
        }
        return result;
    }

    /**
     * Type 0 removes the attachments. Otherwise the media at uri is added (append) or replaces them.
     * Returns OK, UNKNOWN_ERROR (no Uri, unreadable), UNSUPPORTED_TYPE (not media of that type),
     * IMAGE_TOO_LARGE (a picture over MAX_IMAGE_WIDTH x MAX_IMAGE_HEIGHT) or MESSAGE_SIZE_EXCEEDED
     * (more than MAX_MESSAGE_SIZE bytes in all). A picture refused with either of the last two may
     * be resized (ComposeMessageUtils.resizeImageAsync) and added again.
     */
    public int setAttachment(int type, Uri uri, boolean append) {
        // TEXT clears all media, whatever uri and append are.
        if (type == TEXT) {
            attachments.clear();
            return OK;
        }
        if (uri == null) {
            return UNKNOWN_ERROR;
        }
        if (type != IMAGE && type != VIDEO && type != AUDIO) {
            return UNSUPPORTED_TYPE;
        }
        String prefix = type == IMAGE ? "image/" : type == VIDEO ? "video/" : "audio/";
        String contentType = getContentType(uri);
        // An unknown content type passes on to the later checks; for audio, application/ogg is
        // accepted as well.
        if (contentType != null && !contentType.startsWith(prefix)
                && !(type == AUDIO && contentType.equals("application/ogg"))) {
            return UNSUPPORTED_TYPE;
        }
        // A negative size means the media could not be opened or read.
        long size = getSize(uri);
        if (size < 0) {
            return UNKNOWN_ERROR;
        }
        if (type == IMAGE) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // Only the header is decoded, for the dimensions, so a large picture is never loaded
            // into memory.
            bounds.inJustDecodeBounds = true;
            try {
                InputStream in = context.getContentResolver().openInputStream(uri);
                BitmapFactory.decodeStream(in, null, bounds);
                in.close();
            } catch (Exception e) {
                return UNKNOWN_ERROR;
            }
            // A width or height of 0 or less means the bytes are not a picture that can be
            // decoded.
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return UNSUPPORTED_TYPE;
            }
            if (contentType == null) {
                contentType = bounds.outMimeType != null ? bounds.outMimeType : "image/*";
            }
            // The check ignores orientation: 480x640 gives long 640 and short 480 and passes,
            // while 800x400 fails on the long side.
            int longSide = Math.max(bounds.outWidth, bounds.outHeight);
            int shortSide = Math.min(bounds.outWidth, bounds.outHeight);
            if (longSide > MAX_IMAGE_WIDTH || shortSide > MAX_IMAGE_HEIGHT) {
                return IMAGE_TOO_LARGE;
            }
        } else if (contentType == null) {
            contentType = prefix + "*";
        }
        // Appending adds the items already held, while replacing counts only the new item. For
        // example, 200 KB held plus 150 KB appended is 350 KB, which is over the limit and
        // refused; as a replacement, the same item would pass.
        if (size + (append ? attachments.getTotalSize() : 0) > MAX_MESSAGE_SIZE) {
            return MESSAGE_SIZE_EXCEEDED;
        }
        // Clearing waits until every check has passed, so a refused replacement keeps the old
        // media.
        if (!append) {
            attachments.clear();
        }
        String name = getName(uri);
        // A null name is stored as an empty string.
        attachments.add(new AttachmentItem(type, uri, contentType, name != null ? name : "", size));
        return OK;
    }

    /** A stored MMS part (a resized picture) keeps its name in the part row; else the Uri's last segment. */
    private String getName(Uri uri) {
        String name = uri.getLastPathSegment();
        // Only Uris under the mms authority are queried for a stored name; a missing row or a null
        // name keeps the last segment.
        if ("mms".equals(uri.getAuthority())) {
            Cursor c = context.getContentResolver().query(uri, new String[] { "name" }, null, null, null);
            if (c != null) {
                if (c.moveToFirst() && c.getString(0) != null) {
                    name = c.getString(0);
                }
                c.close();
            }
        }
        return name;
    }

    private String getContentType(Uri uri) {
        String type = null;
        try {
            // A Uri with no provider behind it makes getType throw; the exception is caught here.
            type = context.getContentResolver().getType(uri);
        } catch (RuntimeException e) {
            // no provider for it
        }
        if (type == null) {
            String name = uri.getLastPathSegment();
            // Falls back to the extension, lower-cased, and then to the Java guess from the name;
            // the result may still be null.
            String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            if (!TextUtils.isEmpty(ext)) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
            }
            if (type == null && name != null) {
                type = URLConnection.guessContentTypeFromName(name);
            }
        }
        return type;
    }

    private long getSize(Uri uri) {
        // File Uris use the file length; a missing file or a directory gives -1.
        if ("file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            return file.isFile() ? file.length() : -1;
        }
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return -1;
            }
            long size = 0;
            byte[] buf = new byte[8192];
            int n;
            // Other Uris are read to the end and counted; for example, 20000 bytes take three
            // reads of 8192, 8192 and 3616 bytes.
            while ((n = in.read(buf)) > 0) {
                size += n;
            }
            in.close();
            return size;
        } catch (Exception e) {
            // Any failure to open or read is reported as unreadable.
            return -1;
        }
    }

    /**
     * Stores the message as a draft MMS (once; later calls bring its subject and date up to date)
     * and returns its Uri, under which parts may be stored.
     */
    public Uri saveAsMms(boolean notify) {
        ContentValues values = new ContentValues();
        values.put("msg_box", Telephony.Mms.MESSAGE_BOX_DRAFTS);
        // The date is stored in seconds, while the SMS draft stores milliseconds.
        values.put("date", System.currentTimeMillis() / 1000);
        values.put("m_type", 128);
        values.put("ct_t", "application/vnd.wap.multipart.related");
        values.put("read", 1);
        values.put("seen", 1);
        // Null clears an earlier subject when the row is updated.
        values.put("sub", hasSubject() ? subject.toString() : null);
        long threadId = conversation != null ? conversation.getThreadId() : 0;
        // A new message without a thread stores no thread id here; persistMms sets it later.
        if (threadId > 0) {
            values.put("thread_id", threadId);
        }
        ContentResolver resolver = context.getContentResolver();
        // Updates the known row. If that row is gone (0 rows updated) or there is none yet, a new
        // row is inserted and remembered. insert may return null, which persistMms treats as a
        // failure.
        if (mmsUri == null || resolver.update(mmsUri, values, null, null) <= 0) {
            mmsUri = resolver.insert(MMS_URI, values);
        }
        return mmsUri;
    }

    /**
     * Sends the message to getRecipients(): as an SMS (with the signature when
     * pref_key_signature_sms_enable is on) or as an MMS stored in the outbox (with it when
     * pref_key_signature_mms_enable is on; an emoji MMS without subject gets the emoji subject).
     * Returns the thread id, or -1 when there was nothing to send, no recipient or the sending
     * failed. Afterwards the message is empty and belongs to the thread's conversation.
     */
    public long send() {
        String[] dests = getRecipients().getNumbers();
        // Blank messages and messages without recipients never create a thread.
        if (dests.length == 0 || !isWorthSaving()) {
            return -1;
        }
        long threadId = ensureThreadId(dests);
        if (threadId <= 0) {
            return -1;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (requiresMms()) {
            // The subject is set before persisting, so that saveAsMms stores it.
            if (!hasSubject() && isEmojiMms()) {
                subject = prefs.getString("pref_key_message_emoji_mms_subject", "Emoji message");
            }
            if (prefs.getBoolean("pref_key_signature_mms_enable", false)) {
                // The signature is appended to text itself, after a newline; when text is null,
                // the result starts with that newline.
                text = (text != null ? text : "") + "\n" + prefs.getString("pref_key_signature_content", "");
            }
            try {
                persistMms(Telephony.Mms.MESSAGE_BOX_OUTBOX, threadId, dests);
                // Auto-delete for the thread runs only after the MMS has been stored.
                AutoDeleteManager.getMmsStrategy().runAutoDelete(context, threadId);
            } catch (Exception e) {
                Log.e(TAG, "cannot store the MMS", e);
                return -1;
            }
        } else {
            // This branch means there is no attachment and no subject, so isWorthSaving held
            // because of the text, and text is not null.
            String body = text.toString();
            if (prefs.getBoolean("pref_key_signature_sms_enable", false)) {
                body = body + "\n" + prefs.getString("pref_key_signature_content", "");
            }
            try {
                new SmsMessageSender(context, dests, body, threadId).sendMessage(threadId);
            } catch (Exception e) {
                Log.e(TAG, "cannot send the SMS", e);
                return -1;
            }
            // A draft MMS row left over from earlier is deleted once the text goes out as an SMS.
            if (mmsUri != null) {
                context.getContentResolver().delete(mmsUri, null, null);
            }
        }
        // The thread's SMS draft is removed on both paths.
        deleteSmsDraft(threadId);
        // The object now follows the thread; recipients become null, so later messages use the
        // conversation's recipients.
        conversation = Conversation.get(context, threadId);
        recipients = null;
        text = null;
        subject = null;
        attachments.clear();
        mmsUri = null;
        return threadId;
    }

    /**
     * Stores a message worth saving in the draft box of its thread (created from the recipients
     * when new; a message without recipients is not kept). An empty message removes the draft.
     */
    public void saveDraft() {
        String[] dests = getRecipients().getNumbers();
        // The discard runs before the recipient check, so emptying a message removes its draft
        // even without recipients.
        if (!isWorthSaving()) {
            discard();
            return;
        }
        if (dests.length == 0) {
            return;
        }
        long threadId = ensureThreadId(dests);
        if (threadId <= 0) {
            return;
        }
        // The old SMS draft is removed first, so the thread keeps at most one SMS draft, and none
        // when the message becomes an MMS.
        deleteSmsDraft(threadId);
        if (requiresMms()) {
            try {
                // Storage errors are logged and not thrown, so the caller sees no failure.
                persistMms(Telephony.Mms.MESSAGE_BOX_DRAFTS, threadId, dests);
            } catch (Exception e) {
                Log.e(TAG, "cannot save the MMS draft", e);
            }
        } else {
            ContentValues values = new ContentValues();
            values.put(Telephony.Sms.THREAD_ID, threadId);
            // Several recipients are joined with semicolons into one address value.
            values.put(Telephony.Sms.ADDRESS, TextUtils.join(";", dests));
            values.put(Telephony.Sms.BODY, text.toString());
            // Milliseconds here, where MMS rows use seconds.
            values.put(Telephony.Sms.DATE, System.currentTimeMillis());
            values.put(Telephony.Sms.TYPE, Telephony.Sms.MESSAGE_TYPE_DRAFT);
            values.put(Telephony.Sms.READ, 1);
            context.getContentResolver().insert(Telephony.Sms.Draft.CONTENT_URI, values);
            // Switching from MMS to SMS deletes the old draft MMS.
            if (mmsUri != null) {
                context.getContentResolver().delete(mmsUri, null, null);
                mmsUri = null;
            }
        }
        // Ties the object to the thread, so later saves and discards find the same draft.
        if (conversation == null || conversation.getThreadId() != threadId) {
            conversation = Conversation.get(context, threadId);
        }
    }

    /** Removes the stored draft of this message (SMS of the thread, or its draft MMS). */
    public void discard() {
        // Without a thread there is no SMS draft to delete; the MMS row is removed whenever one is
        // known.
        if (conversation != null && conversation.getThreadId() > 0) {
            deleteSmsDraft(conversation.getThreadId());
        }
        if (mmsUri != null) {
            context.getContentResolver().delete(mmsUri, null, null);
            mmsUri = null;
        }
    }

    /**
     * A message for the conversation carrying the text of its SMS draft, which leaves the draft
     * box (it is saved again when the screen is left).
     */
    public static WorkingMessage loadDraft(Context context, Conversation conversation) {
        WorkingMessage message = new WorkingMessage(context);
        message.conversation = conversation;
        long threadId = conversation != null ? conversation.getThreadId() : 0;
        if (threadId <= 0) {
            return message;
        }
        Cursor c = context.getContentResolver().query(Telephony.Sms.Draft.CONTENT_URI,
                new String[] { Telephony.Sms.BODY }, Telephony.Sms.THREAD_ID + " = ?",
                new String[] { String.valueOf(threadId) }, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    // Only the body of the first draft row is taken.
                    message.text = c.getString(0);
                }
            } finally {
                c.close();
            }
            // All SMS drafts of the thread are deleted once the cursor is read, even when none was
            // found.
            message.deleteSmsDraft(threadId);
        }
        // The MMS draft is checked only when no SMS draft text was found.
        if (message.text == null) {
            message.loadMmsDraft(threadId);
        }
        return message;
    }

    /** Takes the thread's draft MMS (subject, text and media) as this message's MMS. */
    private void loadMmsDraft(long threadId) {
        ContentResolver resolver = context.getContentResolver();
        Cursor c = resolver.query(Telephony.Mms.Draft.CONTENT_URI, new String[] { "_id", "sub" }, "thread_id = ?",
                new String[] { String.valueOf(threadId) }, null);
        if (c == null) {
            return;
        }
        long id;
        try {
            // Only the first draft MMS of the thread is used.
            if (!c.moveToFirst()) {
                return;
            }
            id = c.getLong(0);
            subject = c.getString(1);
        } finally {
            c.close();
        }
        // mmsUri is set before the parts load, so the next save updates this row instead of
        // inserting a new one.
        mmsUri = ContentUris.withAppendedId(MMS_URI, id);
        c = resolver.query(Uri.parse("content://mms/" + id + "/part"), new String[] { "_id", "ct", "text", "name" },
                null, null, null);
        if (c == null) {
            return;
        }
        try {
            while (c.moveToNext()) {
                String ct = c.getString(1) != null ? c.getString(1) : "";
                Uri part = Uri.parse("content://mms/part/" + c.getLong(0));
                // The type follows the prefix of the part's content type; anything else counts as
                // TEXT.
                int type = ct.startsWith("image/") ? IMAGE : ct.startsWith("video/") ? VIDEO
                        : ct.startsWith("audio/") ? AUDIO : TEXT;
                // A text/plain part becomes the text (the last one wins if there are several);
                // other non-media parts are skipped.
                if ("text/plain".equals(ct)) {
                    text = c.getString(2);
                } else if (type != TEXT) {
                    // Media keep their part Uri, which persistMms recognises and does not copy
                    // again; the size is measured by reading the whole part.
                    attachments.add(new AttachmentItem(type, part, ct, c.getString(3), getSize(part)));
                }
            }
        } finally {
            c.close();
        }
    }

    private void deleteSmsDraft(long threadId) {
        // Deletes every SMS draft of the thread, not just one.
        context.getContentResolver().delete(Telephony.Sms.Draft.CONTENT_URI, Telephony.Sms.THREAD_ID + " = ?",
                new String[] { String.valueOf(threadId) });
    }

    private long ensureThreadId(String[] dests) {
        // An existing thread is used whatever the recipients are.
        long threadId = conversation != null ? conversation.getThreadId() : 0;
        if (threadId > 0) {
            return threadId;
        }
        // Blank numbers are dropped and duplicates merged before the thread lookup.
        Set<String> set = new HashSet<String>();
        for (String dest : dests) {
            if (!TextUtils.isEmpty(dest)) {
                set.add(dest);
            }
        }
        try {
            // 0 means no thread: either no number was usable or the lookup threw.
            return set.isEmpty() ? 0 : Telephony.Threads.getOrCreateThreadId(context, set);
        } catch (RuntimeException e) {
            Log.e(TAG, "no thread for " + set, e);
            return 0;
        }
    }

    /**
     * Writes the MMS with its text, media and addresses into box (draft or outbox) of the thread.
     */
    private void persistMms(int box, long threadId, String[] dests) throws MmsException {
        // Creates or refreshes the row first; its id names the part and address rows.
        Uri uri = saveAsMms(false);
        if (uri == null) {
            throw new MmsException("no MMS stored");
        }
        long id = ContentUris.parseId(uri);
        ContentResolver resolver = context.getContentResolver();
        Uri partsUri = Uri.parse("content://mms/" + id + "/part");
        // The stored text and the parts no longer attached go; the text is stored again.
        Cursor c = resolver.query(partsUri, new String[] { "_id" }, null, null, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    Uri part = Uri.parse("content://mms/part/" + c.getLong(0));
                    boolean attached = false;
                    for (AttachmentItem item : attachments) {
                        // Every item is compared without stopping early; the match is by Uri
                        // equality.
                        attached |= part.equals(item.getUri());
                    }
                    if (!attached) {
                        resolver.delete(part, null, null);
                    }
                }
            } finally {
                c.close();
            }
        }
        // Blank text stores no text part.
        if (hasText()) {
            ContentValues values = new ContentValues();
            values.put("mid", id);
            values.put("ct", "text/plain");
            values.put("chset", 106);
            values.put("text", text.toString());
            resolver.insert(partsUri, values);
        }
        PduPersister persister = PduPersister.getPduPersister(context);
        for (AttachmentItem item : attachments) {
            // A resized picture or a draft's media is already a part of this message.
            if (item.getUri().toString().startsWith("content://mms/part/")) {
                continue;
            }
            PduPart part = new PduPart();
            part.setContentType(item.getContentType());
            part.setName(item.getName());
            part.setDataUri(item.getUri());
            // Other media are copied in as new parts of this message through the persister.
            unnamed.PartPersister.persist(persister, part, id);
        }
        Uri addrUri = Uri.parse("content://mms/" + id + "/addr");
        // Addresses already on the row are not inserted again, and known.add also skips duplicates
        // within dests.
        Set<String> known = new HashSet<String>();
        c = resolver.query(addrUri, new String[] { "address" }, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                known.add(c.getString(0));
            }
            c.close();
        }
        for (String dest : dests) {
            if (!known.add(dest)) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("msg_id", id);
            values.put("address", dest);
            values.put("type", 151);
            values.put("charset", 106);
            resolver.insert(addrUri, values);
        }
        ContentValues values = new ContentValues();
        // Box, thread and date are written last, so the row moves into its box only after its
        // parts and addresses are stored.
        values.put("msg_box", box);
        values.put("thread_id", threadId);
        values.put("date", System.currentTimeMillis() / 1000);
        // The report requests, 128 yes and 129 no as in the MMS headers.
        values.put("d_rpt", SendingRingCb.getBooleanKey(context, "pref_key_mms_delivery_reports", false) ? 128 : 129);
        values.put("rr", SendingRingCb.getBooleanKey(context, "pref_key_mms_read_reports", false) ? 128 : 129);
        resolver.update(uri, values, null, null);
    }
}
