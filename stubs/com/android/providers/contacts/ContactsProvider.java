/*
 * Imitates the contacts provider with a small SQLite store. Unlike the real provider, its database
 * has no file name, so data lasts only as long as this instance. Each raw contact is also its own
 * contact, and no contact ever has a photo.
 */
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone's contacts provider (authority com.android.contacts), a small SQLite store
 * of contacts with names, phone numbers and e-mail addresses (no photos). It serves:
 * raw_contacts and data (insert, as the contacts app writes a contact: a raw contact, then its
 * name, phone and e-mail rows), data, data/phones, data/phones/filter/text,
 * data/emails/lookup/address, data/emails/filter/text, phone_lookup/number, contacts/id/photo
 * (always empty) and contacts/lookup/key/id.
 * Tests (and the start command) register it with Robolectric.setupContentProvider, never the manifest.
 */
public class ContactsProvider extends ContentProvider {
    static final String PHONE = "vnd.android.cursor.item/phone_v2";
    static final String EMAIL = "vnd.android.cursor.item/email_v2";
    static final String NAME = "vnd.android.cursor.item/name";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " display_name TEXT, lookup TEXT)");
                db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
                        + " mimetype TEXT, data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT,"
                        + " is_primary INTEGER DEFAULT 0, is_super_primary INTEGER DEFAULT 0)");
                db.execSQL("CREATE VIEW view_contacts AS SELECT _id, display_name,"
                        + " display_name AS display_name_primary, lookup, NULL AS photo_id, NULL AS photo_uri,"
                        + " NULL AS photo_thumb_uri, 0 AS starred, 1 AS in_visible_group,"
                        + " EXISTS (SELECT 1 FROM data WHERE raw_contact_id = raw_contacts._id AND mimetype = '"
                        + PHONE + "') AS has_phone_number FROM raw_contacts");
                // contact_id is simply raw_contact_id here, whereas the real provider can join
                // several raw contacts into one contact with its own id.
                db.execSQL("CREATE VIEW view_data AS SELECT data._id AS _id, raw_contact_id,"
                        + " raw_contact_id AS contact_id, mimetype, data1, data2, data3, data4, data5, is_primary,"
                        + " is_super_primary, display_name, display_name AS display_name_primary, lookup,"
                        + " NULL AS photo_id, NULL AS photo_uri, NULL AS photo_thumb_uri, 0 AS starred,"
                        + " 1 AS in_visible_group FROM data JOIN raw_contacts ON raw_contact_id = raw_contacts._id");
                db.execSQL("CREATE VIEW view_phone_lookup AS SELECT contact_id AS _id, contact_id, display_name,"
                        + " lookup, data1 AS number, data2 AS type, data3 AS label, data4 AS normalized_number,"
                        + " photo_id, photo_uri, photo_thumb_uri, in_visible_group, 1 AS has_phone_number,"
                        + " starred, _id AS data_id FROM view_data WHERE mimetype = '" + PHONE + "'");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, whereas the real provider answers with the MIME types of contacts,
        // data rows and phones.
        return null;
    }

    private static String and(String a, String b) {
        if (TextUtils.isEmpty(a)) {
            return b;
        }
        return TextUtils.isEmpty(b) ? a : "(" + a + ") AND (" + b + ")";
    }

    private static String[] args(String[] first, String[] rest) {
        List<String> all = new ArrayList<String>();
        for (String s : first) {
            all.add(s);
        }
        if (rest != null) {
            for (String s : rest) {
                all.add(s);
            }
        }
        return all.toArray(new String[all.size()]);
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteDatabase db = helper.getWritableDatabase();
        List<String> seg = uri.getPathSegments();
        int n = seg.size();
        String first = n > 0 ? seg.get(0) : "";
        String view;
        String where;
        String[] whereArgs;
        if ("phone_lookup".equals(first) && n == 2) {
            // The contacts with a number that compares equal to the given one.
            List<String> ids = new ArrayList<String>();
            Cursor c = db.query("data", new String[] { "_id", "data1" }, "mimetype=?", new String[] { PHONE },
                    null, null, null);
            try {
                while (c.moveToNext()) {
                    if (PhoneNumberUtils.compare(seg.get(1), c.getString(1))) {
                        ids.add(c.getString(0));
                    }
                }
            } finally {
                c.close();
            }
            view = "view_phone_lookup";
            where = "data_id IN (" + TextUtils.join(",", java.util.Collections.nCopies(ids.size(), "?")) + ")";
            whereArgs = ids.toArray(new String[ids.size()]);
        } else if ("data".equals(first) && n >= 2 && "phones".equals(seg.get(1))) {
            view = "view_data";
            where = "mimetype=?";
            whereArgs = new String[] { PHONE };
            if (n == 4 && "filter".equals(seg.get(2))) {
                String text = seg.get(3);
                String digits = PhoneNumberUtils.normalizeNumber(text);
                where = "mimetype=? AND (display_name LIKE ? OR display_name LIKE ? OR data1 LIKE ?"
                        + (digits.length() > 0 ? " OR data4 LIKE ?" : "") + ")";
                whereArgs = digits.length() > 0
                        ? new String[] { PHONE, text + "%", "% " + text + "%", "%" + text + "%", "%" + digits + "%" }
                        : new String[] { PHONE, text + "%", "% " + text + "%", "%" + text + "%" };
            }
            if (sortOrder == null) {
                sortOrder = "display_name";
            }
        } else if ("data".equals(first) && n == 4 && "emails".equals(seg.get(1)) && "lookup".equals(seg.get(2))) {
            view = "view_data";
            where = "mimetype=? AND data1=? COLLATE NOCASE";
            whereArgs = new String[] { EMAIL, seg.get(3) };
        } else if ("data".equals(first) && n == 4 && "emails".equals(seg.get(1)) && "filter".equals(seg.get(2))) {
            String text = seg.get(3);
            view = "view_data";
            where = "mimetype=? AND (display_name LIKE ? OR display_name LIKE ? OR data1 LIKE ?)";
            whereArgs = new String[] { EMAIL, text + "%", "% " + text + "%", text + "%" };
        } else if ("data".equals(first) && n == 1) {
            view = "view_data";
            where = null;
            whereArgs = new String[0];
        } else if ("contacts".equals(first) && n == 3 && "photo".equals(seg.get(2))) {
            // No contact has a photo.
            return new MatrixCursor(projection != null ? projection : new String[] { "data15" });
        } else if ("contacts".equals(first) && n == 4 && "lookup".equals(seg.get(1))) {
            view = "view_contacts";
            where = "lookup=? AND _id=?";
            whereArgs = new String[] { seg.get(2), seg.get(3) };
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        Cursor c = db.query(view, projection, and(where, selection), args(whereArgs, selectionArgs),
                null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), ContactsContract.AUTHORITY_URI);
        return c;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = uri.getPathSegments().size() == 1 ? uri.getPathSegments().get(0) : "";
        Uri result;
        if ("raw_contacts".equals(table)) {
            ContentValues v = new ContentValues(1);
            v.put("display_name", values.getAsString("display_name"));
            long id = db.insert("raw_contacts", null, v);
            v.clear();
            // The lookup key is "lookup" followed by the row id, not a key built from the
            // contact's data as in the real provider.
            v.put("lookup", "lookup" + id);
            db.update("raw_contacts", v, "_id=?", new String[] { String.valueOf(id) });
            result = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, id);
        } else if ("data".equals(table)) {
            ContentValues v = new ContentValues(values);
            String mimetype = v.getAsString("mimetype");
            if (PHONE.equals(mimetype) && !v.containsKey("data4")) {
                v.put("data4", PhoneNumberUtils.normalizeNumber(v.getAsString("data1")));
            }
            long id = db.insert("data", null, v);
            if (NAME.equals(mimetype)) {
                ContentValues name = new ContentValues(1);
                name.put("display_name", v.getAsString("data1"));
                db.update("raw_contacts", name, "_id=?", new String[] { v.getAsString("raw_contact_id") });
            }
            result = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id);
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        getContext().getContentResolver().notifyChange(ContactsContract.AUTHORITY_URI, null);
        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Always throws here; the real provider deletes contacts and data rows.
        throw new UnsupportedOperationException("Unknown URI " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Always throws here; the real provider updates contacts and data rows.
        throw new UnsupportedOperationException("Unknown URI " + uri);
    }
}
