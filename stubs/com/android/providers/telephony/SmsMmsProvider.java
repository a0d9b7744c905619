package com.android.providers.telephony;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the phone's SMS/MMS provider (authorities sms, mms and mms-sms), a small SQLite
 * store serving just the URIs the app uses:
 * content://sms[/inbox|sent|draft|outbox|failed|queued][/id], content://sms/icc (the SIM's messages,
 * a table of their own that the host fills by insert, as a phone's SIM holds them),
 * content://mms[/inbox|sent|drafts|outbox][/id], content://mms/id/part, content://mms/part/id
 * (with its file), content://mms/id/addr, content://mms-sms/conversations (the thread rows),
 * content://mms-sms/conversations/threadId (update and delete of the thread's messages),
 * content://mms-sms/threadID?recipient=..., content://mms-sms/canonical-address/id and
 * content://mms-sms/locked[/threadId].
 * Thread rows follow their messages as on a phone: count, snippet, date, read, error,
 * has_attachment; a thread no message refers to any more goes away.
 * Tests (and the start command) register it with Robolectric.setupContentProvider, never the manifest.
 */
public class SmsMmsProvider extends ContentProvider {
    static final String[] SMS_BOXES = { "", "inbox", "sent", "draft", "outbox", "failed", "queued" };
    static final String[] MMS_BOXES = { "", "inbox", "sent", "drafts", "outbox" };

    private SQLiteOpenHelper helper;
    /** Threads whose messages were deleted: they go away once no message refers to them. */
    private final List<String> touched = new ArrayList<String>();

    @Override
    public boolean onCreate() {
        // Passing null as the database name gives an in-memory database, so all messages, threads
        // and canonical addresses are lost with the provider instance, unlike the platform
        // telephony provider, which keeps them in a database file; for the same reason onUpgrade
        // never has anything to do.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER,"
                        + " address TEXT, person INTEGER, date INTEGER, date_sent INTEGER DEFAULT 0,"
                        + " protocol INTEGER, read INTEGER DEFAULT 0, seen INTEGER DEFAULT 0,"
                        + " status INTEGER DEFAULT -1, type INTEGER, reply_path_present INTEGER, subject TEXT,"
                        + " body TEXT, service_center TEXT, locked INTEGER DEFAULT 0,"
                        + " error_code INTEGER DEFAULT 0, creator TEXT, sub_id INTEGER DEFAULT -1)");
                db.execSQL("CREATE TABLE pdu (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER,"
                        + " date INTEGER, date_sent INTEGER DEFAULT 0, msg_box INTEGER, read INTEGER DEFAULT 0,"
                        + " seen INTEGER DEFAULT 0, m_id TEXT, sub TEXT, sub_cs INTEGER, ct_t TEXT, ct_l TEXT,"
                        + " exp INTEGER, m_cls TEXT, m_type INTEGER, v INTEGER, m_size INTEGER, pri INTEGER,"
                        + " rr INTEGER, rpt_a INTEGER, resp_st INTEGER, st INTEGER, tr_id TEXT, retr_st INTEGER,"
                        + " retr_txt TEXT, retr_txt_cs INTEGER, read_status INTEGER, ct_cls INTEGER,"
                        + " resp_txt TEXT, d_tm INTEGER, d_rpt INTEGER, locked INTEGER DEFAULT 0,"
                        + " text_only INTEGER DEFAULT 0, creator TEXT, sub_id INTEGER DEFAULT -1)");
                db.execSQL("CREATE TABLE part (_id INTEGER PRIMARY KEY AUTOINCREMENT, mid INTEGER,"
                        + " seq INTEGER DEFAULT 0, ct TEXT, name TEXT, chset INTEGER, cd TEXT, fn TEXT, cid TEXT,"
                        + " cl TEXT, ctt_s INTEGER, ctt_t TEXT, _data TEXT, text TEXT)");
                db.execSQL("CREATE TABLE addr (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER,"
                        + " contact_id INTEGER, address TEXT, type INTEGER, charset INTEGER)");
                db.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER DEFAULT 0,"
                        + " message_count INTEGER DEFAULT 0, recipient_ids TEXT, snippet TEXT,"
                        + " snippet_cs INTEGER DEFAULT 0, read INTEGER DEFAULT 1, archived INTEGER DEFAULT 0,"
                        + " type INTEGER DEFAULT 0, error INTEGER DEFAULT 0, has_attachment INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE icc (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT, body TEXT,"
                        + " date INTEGER, status INTEGER DEFAULT -1, index_on_icc INTEGER, type INTEGER DEFAULT 1,"
                        + " locked INTEGER DEFAULT 0, error_code INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE canonical_addresses (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** A part's content type; null for other Uris. */
    @Override
    public String getType(Uri uri) {
        // Message, thread and conversation Uris get null here, where the platform providers give
        // vnd.android.cursor.dir or vnd.android.cursor.item types for them, such as
        // vnd.android.cursor.dir/sms.
        List<String> seg = uri.getPathSegments();
        if (!"mms".equals(uri.getAuthority()) || seg.size() != 2 || !"part".equals(seg.get(0))) {
            return null;
        }
        Cursor c = query(uri, new String[] { "ct" }, null, null, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    private static int box(String[] boxes, String segment) {
        return Arrays.asList(boxes).indexOf(segment);
    }

    private static boolean isId(String segment) {
        return segment != null && TextUtils.isDigitsOnly(segment) && segment.length() > 0;
    }

    /** "(a) AND (b)" of the non-empty parts. */
    private static String and(String a, String b) {
        if (TextUtils.isEmpty(a)) {
            return b;
        }
        return TextUtils.isEmpty(b) ? a : "(" + a + ") AND (" + b + ")";
    }

    private static String[] concat(String[] a, String[] b) {
        List<String> all = new ArrayList<String>();
        if (a != null) {
            all.addAll(Arrays.asList(a));
        }
        if (b != null) {
            all.addAll(Arrays.asList(b));
        }
        return all.toArray(new String[all.size()]);
    }

    /** The table, where and args that a sms/mms Uri (box and/or id) selects. */
    private static final class Target {
        String table;
        String where;
        String[] args;
        int box;
    }

    private static Target target(Uri uri, String selection, String[] selectionArgs) {
        Target t = new Target();
        List<String> seg = uri.getPathSegments();
        boolean sms = "sms".equals(uri.getAuthority());
        t.table = sms ? "sms" : "pdu";
        String boxColumn = sms ? "type" : "msg_box";
        t.where = selection;
        t.args = selectionArgs;
        int i = 0;
        if (seg.size() > i && !isId(seg.get(i))) {
            t.box = box(sms ? SMS_BOXES : MMS_BOXES, seg.get(i));
            if (t.box <= 0) {
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
            t.where = and(boxColumn + "=?", t.where);
            t.args = concat(new String[] { String.valueOf(t.box) }, t.args);
            i++;
        }
        if (seg.size() > i) {
            t.where = and("_id=?", t.where);
            t.args = concat(new String[] { seg.get(i) }, t.args);
        }
        return t;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // No permission is checked on any call, while the platform provider needs READ_SMS to read
        // and WRITE_SMS to write, and lets only the default SMS app write.
        SQLiteDatabase db = helper.getWritableDatabase();
        String authority = uri.getAuthority();
        List<String> seg = uri.getPathSegments();
        Cursor c;
        if ("sms".equals(authority) && seg.size() == 1 && "icc".equals(seg.get(0))) {
            c = db.query("icc", projection, selection, selectionArgs, null, null, sortOrder);
        } else if ("mms".equals(authority) && seg.size() >= 2 && ("part".equals(seg.get(1)) || "addr".equals(seg.get(1)))) {
            String table = seg.get(1);
            c = db.query(table, projection, and(("part".equals(table) ? "mid" : "msg_id") + "=?", selection),
                    concat(new String[] { seg.get(0) }, selectionArgs), null, null, sortOrder);
        } else if ("mms".equals(authority) && seg.size() == 2 && "part".equals(seg.get(0))) {
            c = db.query("part", projection, and("_id=?", selection),
                    concat(new String[] { seg.get(1) }, selectionArgs), null, null, sortOrder);
        } else if (!"mms-sms".equals(authority)) {
            Target t = target(uri, selection, selectionArgs);
            c = db.query(t.table, projection, t.where, t.args, null, null,
                    sortOrder != null ? sortOrder : "date DESC");
        } else {
            c = queryMmsSms(db, uri, seg, projection, selection, selectionArgs, sortOrder);
        }
        c.setNotificationUri(getContext().getContentResolver(), Uri.parse("content://" + authority + "/"));
        return c;
    }

    private Cursor queryMmsSms(SQLiteDatabase db, Uri uri, List<String> seg, String[] projection,
            String selection, String[] selectionArgs, String sortOrder) {
        String first = seg.isEmpty() ? "" : seg.get(0);
        if ("conversations".equals(first) && seg.size() == 1) {
            return db.query("threads", projection, selection, selectionArgs, null, null,
                    sortOrder != null ? sortOrder : "date DESC");
        }
        if ("threadID".equals(first)) {
            MatrixCursor c = new MatrixCursor(new String[] { "_id" });
            c.addRow(new Object[] { Long.valueOf(getOrCreateThreadId(db, uri.getQueryParameters("recipient"))) });
            return c;
        }
        if ("canonical-address".equals(first) && seg.size() == 2) {
            return db.query("canonical_addresses", projection, "_id=?", new String[] { seg.get(1) },
                    null, null, null);
        }
        if ("locked".equals(first)) {
            String where = seg.size() > 1 ? "locked=1 AND thread_id=?" : "locked=1";
            String[] args = seg.size() > 1 ? new String[] { seg.get(1), seg.get(1) } : null;
            return db.rawQuery("SELECT _id FROM sms WHERE " + where + " UNION SELECT _id FROM pdu WHERE "
                    + where + " LIMIT 1", args);
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    /** The thread of exactly these addresses, made (with its canonical addresses) when missing. */
    private long getOrCreateThreadId(SQLiteDatabase db, List<String> recipients) {
        List<Long> ids = new ArrayList<Long>();
        for (String address : recipients) {
            long id = -1;
            Cursor c = db.query("canonical_addresses", new String[] { "_id", "address" }, null, null, null, null, null);
            try {
                while (c.moveToNext()) {
                    String known = c.getString(1);
                    boolean email = address.indexOf('@') >= 0;
                    if (email ? address.equalsIgnoreCase(known) : PhoneNumberUtils.compare(address, known)) {
                        id = c.getLong(0);
                        break;
                    }
                }
            } finally {
                c.close();
            }
            if (id < 0) {
                ContentValues v = new ContentValues(1);
                v.put("address", address);
                id = db.insert("canonical_addresses", null, v);
            }
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        java.util.Collections.sort(ids);
        String recipientIds = TextUtils.join(" ", ids);
        Cursor c = db.query("threads", new String[] { "_id" }, "recipient_ids=?", new String[] { recipientIds },
                null, null, null);
        try {
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        } finally {
            c.close();
        }
        ContentValues v = new ContentValues(4);
        v.put("recipient_ids", recipientIds);
        v.put("date", System.currentTimeMillis());
        v.put("type", ids.size() > 1 ? 1 : 0);
        return db.insert("threads", null, v);
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues initial) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues(initial);
        List<String> seg = uri.getPathSegments();
        String authority = uri.getAuthority();
        Uri result;
        if ("mms".equals(authority) && seg.size() == 2 && ("part".equals(seg.get(1)) || "addr".equals(seg.get(1)))) {
            boolean part = "part".equals(seg.get(1));
            values.put(part ? "mid" : "msg_id", Long.valueOf(seg.get(0)));
            long id = db.insert(seg.get(1), null, values);
            if (part) {
                String ct = values.getAsString("ct");
                if (!values.containsKey("_data") && !"text/plain".equals(ct) && !"application/smil".equals(ct)) {
                    File dir = new File(getContext().getFilesDir(), "parts");
                    dir.mkdirs();
                    ContentValues data = new ContentValues(1);
                    data.put("_data", new File(dir, "PART_" + id).getPath());
                    db.update("part", data, "_id=?", new String[] { String.valueOf(id) });
                }
                result = Uri.parse("content://mms/part/" + id);
            } else {
                result = Uri.parse("content://mms/" + seg.get(0) + "/addr/" + id);
            }
        } else if ("sms".equals(authority) && seg.size() == 1 && "icc".equals(seg.get(0))) {
            result = ContentUris.withAppendedId(uri, db.insert("icc", null, values));
        } else if ("sms".equals(authority) || "mms".equals(authority)) {
            boolean sms = "sms".equals(authority);
            int box = seg.isEmpty() ? 0 : box(sms ? SMS_BOXES : MMS_BOXES, seg.get(0));
            if (box < 0 || seg.size() > 1) {
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
            String boxColumn = sms ? "type" : "msg_box";
            if (box > 0) {
                values.put(boxColumn, box);
            }
            if (sms && !values.containsKey(boxColumn)) {
                values.put(boxColumn, 1);
            }
            Integer type = values.getAsInteger(boxColumn);
            if (!values.containsKey("date")) {
                values.put("date", sms ? System.currentTimeMillis() : System.currentTimeMillis() / 1000);
            }
            if (type == null || type.intValue() != 1) {
                // Only received messages can be unread.
                values.put("read", 1);
                values.put("seen", 1);
            }
            String address = values.getAsString("address");
            if (!sms) {
                values.remove("address");
            }
            Long threadId = values.getAsLong("thread_id");
            if ((threadId == null || threadId.longValue() <= 0) && !TextUtils.isEmpty(address)) {
                values.put("thread_id", getOrCreateThreadId(db, Arrays.asList(address)));
            }
            long id = db.insert(sms ? "sms" : "pdu", null, values);
            result = ContentUris.withAppendedId(Uri.parse("content://" + authority), id);
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        changed();
        return result;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        List<String> seg = uri.getPathSegments();
        int count = 0;
        if ("mms-sms".equals(uri.getAuthority())) {
            if (!seg.isEmpty() && "conversations".equals(seg.get(0))) {
                String where = selection;
                String[] args = selectionArgs;
                if (seg.size() > 1) {
                    where = and("thread_id=?", selection);
                    args = concat(new String[] { seg.get(1) }, selectionArgs);
                }
                count = deleteMessages(db, "sms", where, args) + deleteMessages(db, "pdu", where, args);
            } else {
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
        } else if ("mms".equals(uri.getAuthority()) && seg.size() == 2 && "part".equals(seg.get(0))) {
            count = db.delete("part", and("_id=?", selection), concat(new String[] { seg.get(1) }, selectionArgs));
        } else {
            Target t = target(uri, selection, selectionArgs);
            count = deleteMessages(db, t.table, t.where, t.args);
        }
        changed();
        return count;
    }

    /** Deletes messages; an MMS takes its parts (and their files) and addresses with it. */
    private int deleteMessages(SQLiteDatabase db, String table, String where, String[] args) {
        Cursor threads = db.query(true, table, new String[] { "thread_id" }, where, args, null, null, null, null);
        try {
            while (threads.moveToNext()) {
                touched.add(threads.getString(0));
            }
        } finally {
            threads.close();
        }
        if ("pdu".equals(table)) {
            String ids = "SELECT _id FROM pdu" + (TextUtils.isEmpty(where) ? "" : " WHERE " + where);
            Cursor c = db.rawQuery("SELECT _data FROM part WHERE _data NOT NULL AND mid IN (" + ids + ")", args);
            try {
                while (c.moveToNext()) {
                    new File(c.getString(0)).delete();
                }
            } finally {
                c.close();
            }
            db.delete("part", "mid IN (" + ids + ")", args);
            db.delete("addr", "msg_id IN (" + ids + ")", args);
        }
        return db.delete(table, where, args);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        List<String> seg = uri.getPathSegments();
        int count;
        if ("mms-sms".equals(uri.getAuthority())) {
            if (seg.size() != 2 || !"conversations".equals(seg.get(0)) || !isId(seg.get(1))) {
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
            String where = and("thread_id=?", selection);
            String[] args = concat(new String[] { seg.get(1) }, selectionArgs);
            count = db.update("sms", values, where, args) + db.update("pdu", values, where, args);
        } else {
            Target t = target(uri, selection, selectionArgs);
            count = db.update(t.table, values, t.where, t.args);
        }
        changed();
        return count;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = null;
        Cursor c = query(uri, new String[] { "_data" }, null, null, null);
        try {
            if (c.moveToFirst()) {
                path = c.getString(0);
            }
        } finally {
            c.close();
        }
        if (path == null) {
            throw new FileNotFoundException("No file for " + uri);
        }
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }

    /** Brings every thread row in step with its messages, drops threads left with none, tells observers. */
    private void changed() {
        SQLiteDatabase db = helper.getWritableDatabase();
        for (String id : touched) {
            db.delete("threads", "_id=? AND _id NOT IN (SELECT thread_id FROM sms WHERE thread_id NOT NULL"
                    + " UNION SELECT thread_id FROM pdu WHERE thread_id NOT NULL)", new String[] { id });
        }
        touched.clear();
        // Every thread row is recomputed after each change, where the platform updates only the
        // thread of the message that changed.
        Cursor threads = db.query("threads", new String[] { "_id" }, null, null, null, null, null);
        try {
            while (threads.moveToNext()) {
                updateThread(db, threads.getString(0));
            }
        } finally {
            threads.close();
        }
        for (String root : new String[] { "content://sms/", "content://mms/", "content://mms-sms/" }) {
            getContext().getContentResolver().notifyChange(Uri.parse(root), null);
        }
    }

    private static void updateThread(SQLiteDatabase db, String id) {
        String[] one = { id };
        String[] two = { id, id };
        ContentValues v = new ContentValues();
        // Every MMS row is counted whatever its m_type, where the platform counts only sent,
        // notification and retrieved MMS types.
        v.put("message_count", count(db, "SELECT (SELECT COUNT(*) FROM sms WHERE thread_id=? AND type<>3)"
                + " + (SELECT COUNT(*) FROM pdu WHERE thread_id=? AND msg_box<>3)", two));
        v.put("read", count(db, "SELECT (SELECT COUNT(*) FROM sms WHERE thread_id=? AND read=0)"
                + " + (SELECT COUNT(*) FROM pdu WHERE thread_id=? AND read=0)", two) == 0 ? 1 : 0);
        v.put("error", count(db, "SELECT COUNT(*) FROM sms WHERE thread_id=? AND type=5", one));
        v.put("has_attachment", count(db, "SELECT COUNT(*) FROM part JOIN pdu ON part.mid=pdu._id"
                + " WHERE pdu.thread_id=? AND part.ct NOT IN ('text/plain', 'application/smil')", one) > 0 ? 1 : 0);
        Cursor c = db.rawQuery("SELECT body, date, 0 FROM sms WHERE thread_id=?"
                + " UNION ALL SELECT sub, date * 1000, sub_cs FROM pdu WHERE thread_id=? ORDER BY 2 DESC LIMIT 1", two);
        try {
            if (c.moveToFirst()) {
                v.put("snippet", c.getString(0));
                v.put("date", c.getLong(1));
                v.put("snippet_cs", c.getInt(2));
            }
        } finally {
            c.close();
        }
        db.update("threads", v, "_id=?", one);
    }

    private static long count(SQLiteDatabase db, String sql, String[] args) {
        Cursor c = db.rawQuery(sql, args);
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }
}
