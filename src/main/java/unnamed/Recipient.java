/*
 * Resolves message addresses to contacts and shares one Recipient object per address through a
 * static cache. get creates and caches a recipient, then load queries the contacts provider by
 * phone number or e-mail. A ContactsObserver, registered on first use, reloads every cached entry
 * on any contacts change and notifies listeners of the entries that changed. Blocked numbers are
 * kept in a separate preferences file keyed by the raw number.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;

import com.brimetia.mms.MmsApp;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

/**
 * One address (phone number or e-mail) of a message, with the contact that the contacts provider
 * knows for it. Recipients are cached by address; when the contacts change, cached recipients are
 * looked up again and the listeners hear about those whose contact changed.
 */
public class Recipient {
    /**
     * Column order matters for both projections: load reads index 0 as the contact id, index 1 as
     * the name and index 2 as the lookup key.
     */
    private static final String[] PHONE_PROJECTION = {
            PhoneLookup._ID, PhoneLookup.DISPLAY_NAME, PhoneLookup.LOOKUP_KEY };
    private static final String[] EMAIL_PROJECTION = {
            Email.CONTACT_ID, Contacts.DISPLAY_NAME, Contacts.LOOKUP_KEY };
    /** The blocked flag of each number, kept by block/unblock in this preferences file. */
    private static final String BLOCKED_PREFS = "blocked_numbers";

    /**
     * Keyed by the address exactly as passed to get, with null turned into "". Nothing in this
     * class removes entries, so a recipient lives as long as the process.
     */
    private static final HashMap<String, Recipient> cache = new HashMap<String, Recipient>();
    /**
     * An insertion-ordered set: listeners are notified in the order they were added, and adding
     * the same listener twice has no effect.
     */
    private static final LinkedHashSet<ContactUpdateListener> listeners = new LinkedHashSet<ContactUpdateListener>();
    /** The application whose contacts the cache watches (set on first use). */
    private static Context cacheOwner;

    private String number;
    private String name;
    private long contactId;
    private String lookupKey;

    private Recipient(String number) {
        this.number = number;
    }

    /** The boolean ("may block for the lookup") is false at every caller; the lookup is synchronous. */
    public static Recipient create(String number, boolean canBlock) {
        // The context comes from appContext. When neither the application nor cacheOwner exists it
        // is null, and a newly created recipient stays a bare address.
        return get(appContext(), number);
    }

    public static Recipient getByAddress(String address, boolean canBlock) {
        return get(appContext(), address);
    }

    /** The contact's name for the address, else the fallback. */
    public static String resolveName(Context context, String address, String fallback) {
        Recipient r = get(context, address);
        // Only a null name falls back. A contact whose name is "" yields "" here, whereas getName
        // returns the number in that case.
        return r.name != null ? r.name : fallback;
    }

    public static Recipient get(Context context, String address) {
        if (address == null) {
            address = "";
        }
        Context app = context == null ? null : context.getApplicationContext();
        Recipient r;
        synchronized (cache) {
            // The first non-null context becomes cacheOwner and registers the single observer,
            // which covers the whole contacts authority including its descendant Uris.
            if (app != null && cacheOwner == null) {
                cacheOwner = app;
                app.getContentResolver().registerContentObserver(ContactsContract.AUTHORITY_URI, true,
                        new ContactsObserver(app));
            }
            r = cache.get(address);
            if (r != null) {
                return r;
            }
            r = new Recipient(address);
            // The recipient is stored before loading, so later callers for the same address get
            // this same object. The provider query runs outside the cache lock, so a concurrent
            // caller may see the object before its contact fields are filled.
            cache.put(address, r);
        }
        r.load(app);
        return r;
    }

    private static Context appContext() {
        Context app = MmsApp.getInstance();
        return app != null ? app : cacheOwner;
    }

    public static void addListener(ContactUpdateListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public static void removeListener(ContactUpdateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /** Looks the contact up again; true when what is known about it changed. */
    private synchronized boolean load(Context context) {
        String oldName = name;
        long oldId = contactId;
        String oldKey = lookupKey;
        // The fields are cleared first, so an address that no longer matches a contact becomes a
        // bare address instead of keeping stale data.
        name = null;
        contactId = 0;
        lookupKey = null;
        // An empty address or a null context skips the query and leaves the fields cleared.
        if (context != null && number.length() > 0) {
            Uri uri;
            String[] projection;
            if (number.indexOf('@') >= 0) {
                uri = Uri.withAppendedPath(Email.CONTENT_LOOKUP_URI, Uri.encode(number));
                projection = EMAIL_PROJECTION;
            } else {
                uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
                projection = PHONE_PROJECTION;
            }
            Cursor c = null;
            try {
                c = context.getContentResolver().query(uri, projection, null, null, null);
                // When several contacts share the address, only the first row is used.
                if (c != null && c.moveToFirst()) {
                    contactId = c.getLong(0);
                    name = c.getString(1);
                    lookupKey = c.getString(2);
                }
            } catch (RuntimeException e) {
                // No contacts provider: the recipient stays a bare number.
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        // Example: a contact renamed from "Ann" to "Anna" between loads gives true, and so does an
        // address that newly matches a contact (id 0 becoming 42).
        return !equal(oldName, name) || oldId != contactId || !equal(oldKey, lookupKey);
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        // Only the field changes: the recipient stays cached under its original address, and the
        // next load queries the new number.
        this.number = number;
    }

    /** The contact's name, else the number. */
    public String getName() {
        // An empty name counts as no name, so the number is shown instead.
        return name != null && name.length() > 0 ? name : number;
    }

    public String getDisplayName() {
        return getName();
    }

    public boolean existsInDatabase() {
        // This method and hasUri both test only the id, which load sets to 0 when no contact
        // matches.
        return contactId > 0;
    }

    public boolean hasUri() {
        return contactId > 0;
    }

    /** The contact's Uri, or null for an address no contact has. */
    public Uri getUri() {
        return contactId > 0 ? ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId) : null;
    }

    /**
     * What ConversationList.createIntent needs to add this recipient to the contacts: the address
     * (it is offered only for addresses that no contact has).
     */
    public String getContactId() {
        return number;
    }

    public boolean hasContactLookup() {
        return lookupKey != null;
    }

    public Uri getLookupUri() {
        return Contacts.getLookupUri(contactId, lookupKey);
    }

    /** The contact's photo, else the given default. */
    public Drawable getAvatar(Context context, Drawable defaultAvatar) {
        if (contactId > 0) {
            InputStream in = null;
            // The photo is read from the provider on every call and not cached. The stream is
            // closed in finally whether or not decoding succeeds.
            try {
                in = Contacts.openContactPhotoInputStream(context.getContentResolver(), getUri());
                if (in != null) {
                    return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
                }
            } catch (RuntimeException e) {
                // no photo
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (java.io.IOException e) {
                        // ignore
                    }
                }
            }
        }
        return defaultAvatar;
    }

    public boolean isBlocked() {
        Context context = appContext();
        // Keyed by the raw number string, so "+15551234" and "5551234" are separate entries.
        // Without any context the answer is false.
        return context != null
                && context.getSharedPreferences(BLOCKED_PREFS, Context.MODE_PRIVATE).getBoolean(number, false);
    }

    /** Blocks or unblocks this number. */
    public void setBlocked(boolean blocked) {
        Context context = appContext();
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(BLOCKED_PREFS, Context.MODE_PRIVATE).edit();
            if (blocked) {
                editor.putBoolean(number, true);
            } else {
                // Unblocking removes the key instead of storing false, so the file only ever holds
                // blocked numbers. commit writes synchronously.
                editor.remove(number);
            }
            editor.commit();
        }
    }

    public String toString() {
        return getName() + " <" + number + ">";
    }

    /** Looks every cached recipient up again when the contacts change. */
    private static final class ContactsObserver extends ContentObserver {
        private final Context context;

        ContactsObserver(Context context) {
            // With a null handler, onChange runs directly on the thread that delivers the
            // notification, so listeners are called on that thread too.
            super(null);
            this.context = context;
        }

        @Override
        public void onChange(boolean selfChange) {
            ArrayList<Recipient> cached;
            synchronized (cache) {
                // The copies are taken under the locks, and the reloads and callbacks run outside
                // them. This keeps get, addListener and removeListener from being blocked
                // meanwhile, and lets a listener unregister from inside its callback.
                cached = new ArrayList<Recipient>(cache.values());
            }
            for (Recipient r : cached) {
                if (r.load(context)) {
                    ArrayList<ContactUpdateListener> copy;
                    synchronized (listeners) {
                        copy = new ArrayList<ContactUpdateListener>(listeners);
                    }
                    for (ContactUpdateListener l : copy) {
                        l.onContactUpdated(r);
                    }
                }
            }
        }
    }
}
