/*
 * Prepares the Robolectric process the way a phone would be before each test. It registers SMS/MMS
 * and contacts providers, clears recipient state left from earlier tests, and guards System.exit.
 * The helpers write rows through the ordinary ContentResolver, so the app's own queries see them.
 * The emoji helpers install the plug-in package and rebuild the emoji singletons.
 */
package com.brimetia.mms;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Telephony;

import com.android.providers.contacts.ContactsProvider;
import com.android.providers.telephony.SmsMmsProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part for tests: the phone's SMS/MMS and contacts providers (stand-ins from stubs/),
 * and helpers that put messages and contacts into them.
 */
public final class TestHost {

    /** The status of the last System.exit that the tests' guard refused; -1 for none. */
    public static int refusedExit = -1;

    /**
     * Registers fresh, empty provider stand-ins; call it in @Before. It also makes System.exit
     * throw a SecurityException instead of ending the test JVM (the app restarts that way).
     */
    public static void setUp() {
        // The guard is installed once per JVM; this check keeps later calls from stacking new
        // managers.
        if (!(System.getSecurityManager() instanceof ExitGuard)) {
            System.setSecurityManager(new ExitGuard());
        }
        // Reset so that each test sees only its own refused exit.
        refusedExit = -1;
        resetRecipients();
        // The providers are registered again on every call, so each test gets its own provider
        // instances.
        Robolectric.setupContentProvider(SmsMmsProvider.class, "sms;mms;mms-sms");
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
    }

    /** Each test is a new app process: the recipient cache and its listeners start empty. */
    private static void resetRecipients() {
        try {
            for (String name : new String[] { "cache", "listeners", "cacheOwner" }) {
                java.lang.reflect.Field field = unnamed.Recipient.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(null);
                // Maps and collections are cleared in place, so code that kept a reference still
                // sees the same, now empty, object. Any other field is set to null.
                if (value instanceof java.util.Map) {
                    ((java.util.Map<?, ?>) value).clear();
                } else if (value instanceof java.util.Collection) {
                    ((java.util.Collection<?>) value).clear();
                } else {
                    field.set(null, null);
                }
            }
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test at once rather than leaving stale state behind.
            throw new RuntimeException(e);
        }
    }

    /** Refuses System.exit from the app and allows everything else. */
    private static final class ExitGuard extends SecurityManager {
        /**
         * The empty overrides allow every permission; without them, the installed manager would
         * apply the default access checks to all other permissions.
         */
        @Override
        public void checkPermission(java.security.Permission perm) {
        }

        @Override
        public void checkPermission(java.security.Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            // Walks the current call stack and lets through any exit reached from a Maven Surefire
            // class.
            for (StackTraceElement e : new Throwable().getStackTrace()) {
                if (e.getClassName().startsWith("org.apache.maven.surefire.")) {
                    return; // the test runner itself ends the JVM once the tests are done
                }
            }
            // The status is recorded before the throw, so a test can assert on it after catching
            // the exception.
            refusedExit = status;
            throw new SecurityException("System.exit(" + status + ") refused in tests");
        }
    }

    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /** Stores a received SMS in the thread of its address; returns the thread id. */
    public static long addSms(String address, String body, long date, boolean read) {
        return addSms(Telephony.Sms.MESSAGE_TYPE_INBOX, address, body, date, read);
    }

    /** Stores an SMS of the given type (Telephony.Sms.MESSAGE_TYPE_*); returns the thread id. */
    public static long addSms(int type, String address, String body, long date, boolean read) {
        ContentValues v = new ContentValues();
        v.put("type", type);
        v.put("address", address);
        v.put("body", body);
        v.put("date", date);
        // read and seen both come from the one flag, so a read message is also seen.
        v.put("read", read ? 1 : 0);
        v.put("seen", read ? 1 : 0);
        Uri uri = resolver().insert(Telephony.Sms.CONTENT_URI, v);
        // The provider assigns the thread on insert, so thread_id is read back through the
        // returned row URI.
        Cursor c = resolver().query(uri, new String[] { "thread_id" }, null, null, null);
        try {
            c.moveToFirst();
            return c.getLong(0);
        } finally {
            c.close();
        }
    }

    /** Adds a contact with a name and phone numbers; returns its contact id. */
    public static long addContact(String name, String... numbers) {
        // The raw contact row is inserted empty. Its id is parsed from the last segment of the
        // returned URI, and that id is what this method returns.
        long id = Long.parseLong(resolver().insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues())
                .getLastPathSegment());
        ContentValues v = new ContentValues();
        v.put("raw_contact_id", id);
        v.put("mimetype", ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        v.put("data1", name);
        resolver().insert(ContactsContract.Data.CONTENT_URI, v);
        for (String number : numbers) {
            // The same ContentValues is reused. raw_contact_id stays, while mimetype and data1 are
            // overwritten and data2 is set to mobile for each number. With no numbers, only the
            // name row exists.
            v.put("mimetype", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            v.put("data1", number);
            v.put("data2", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
            resolver().insert(ContactsContract.Data.CONTENT_URI, v);
        }
        return id;
    }

    /**
     * Installs the emoji plug-in stand-in (target/emoji-plugin.apk, built from stubs/emoji-plugin,
     * package com.brimetia.mms.emoji) as the phone would have it, then lets the emoji code start
     * again, as it does when the app starts with the plug-in present.
     */
    public static void installEmojiPlugin() throws Exception {
        // The package goes in first, so the restarted emoji code finds it.
        installEmojiPackage();
        restartEmoji();
    }

    /** Installs the emoji plug-in stand-in only, as while the app runs. */
    public static void installEmojiPackage() throws Exception {
        java.util.Properties config = new java.util.Properties();
        java.io.InputStream in = TestHost.class.getClassLoader().getResourceAsStream("com/android/tools/test_config.properties");
        try {
            config.load(in);
        } finally {
            in.close();
        }
        // emoji-plugin.apk is looked for in the same directory as the resource APK named under
        // android_resource_apk in Robolectric's test config.
        String apk = new java.io.File(new java.io.File(config.getProperty("android_resource_apk")).getParentFile(),
                "emoji-plugin.apk").getAbsolutePath();
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = "com.brimetia.mms.emoji";
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // Both source paths point at the APK, so a lookup by either path reaches the same file.
        info.applicationInfo.sourceDir = apk;
        info.applicationInfo.publicSourceDir = apk;
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Drops the emoji singletons (they outlive a test) and starts them on this test's app. */
    public static void restartEmoji() throws Exception {
        // Each class's static instance field is set to null, so none carries over from an earlier
        // test.
        for (String[] f : new String[][] { { "unnamed.EmojiManager", "instance" },
                { "unnamed.EmojiDecoder", "instance" }, { "unnamed.SmileyParser", "instance" } }) {
            java.lang.reflect.Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // The panel's own state (preferences, caches, target field, recent list) too.
        for (String name : new String[] { "sharedPrefs", "editText", "emojiPageCache", "gridPageCache" }) {
            java.lang.reflect.Field field = com.brimetia.mms.ui.EmojiKeyboard.class.getDeclaredField(name);
            field.setAccessible(true);
            // Fields whose names end in Cache get a new empty HashMap; the others, sharedPrefs and
            // editText, become null.
            field.set(null, name.endsWith("Cache") ? new java.util.HashMap() : null);
        }
        java.lang.reflect.Field recent = com.brimetia.mms.ui.EmojiKeyboard.class.getDeclaredField("recentEmojis");
        recent.setAccessible(true);
        ((java.util.List) recent.get(null)).clear();
        // Runs last, after all the state is reset, so it starts from that state on this test's
        // application.
        com.brimetia.mms.ui.EmojiKeyboard.initAllEmoji(RuntimeEnvironment.getApplication());
    }
}
