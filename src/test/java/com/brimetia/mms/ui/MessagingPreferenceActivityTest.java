/*
 * Exercises the legacy messaging preference screen under Robolectric. It covers which entries the
 * screen builds, how the option-menu restore rebuilds it and resets values, how its choice dialogs
 * write to the default SharedPreferences, the MMSC connection test against a local HTTP server,
 * and the static getters other code reads. Every assertion reads the shared preference store
 * directly, so the tests check stored values rather than widget state. The helpers open the
 * activity, fire a preference's click listener and confirm the latest dialog. Confirming idles the
 * main looper so any work the dialog posted has run before values are checked.
 */
package com.brimetia.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.brimetia.mms.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import unnamed.ResourceUtil;

/** The legacy preference screen, its dialogs and its static helpers. */
@RunWith(RobolectricTestRunner.class)
public class MessagingPreferenceActivityTest {

    /**
     * The application context and its default preferences are refetched before each test, so
     * assertions read the same store the activity writes.
     */
    private Context app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Called before the context and preferences are fetched, so both come from the state it
        // prepares.
        TestHost.setUp();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    private MessagingPreferenceActivity open() {
        // setup() drives create, start and resume, so the preference hierarchy exists before
        // findPreference is called.
        return Robolectric.buildActivity(MessagingPreferenceActivity.class).setup().get();
    }

    private AlertDialog click(MessagingPreferenceActivity a, String key) {
        Preference p = a.findPreference(key);
        // The listener is invoked directly rather than through a UI click; a missing key or
        // listener throws NullPointerException here.
        p.getOnPreferenceClickListener().onPreferenceClick(p);
        // The dialog is taken from Robolectric's record of the latest one; if the listener opened
        // none, this returns an earlier dialog or null.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void ok(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the positive handler posted, so stored values can be asserted on
        // the next line.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenShowsItsPreferencesAndRestoreRebuildsIt() {
        MessagingPreferenceActivity a = open();
        assertNull("no SIM card: no SIM messages entry", a.findPreference("pref_key_manage_sim_messages"));
        // The hours-interval and MMS read-report entries are expected to be absent from the
        // default screen.
        assertNull(a.findPreference("pref_key_timestamp_hours_interval"));
        assertNull(a.findPreference("pref_key_mms_read_reports"));
        for (String key : new String[] {"pref_key_mms_settings", "pref_key_mmsc_test", "pref_key_enter_key_type",
                "pref_key_timestamp_interval", "pref_key_templates_gestures_sensitivity", "pref_key_vibrateWhen"}) {
            assertNotNull(key, a.findPreference(key));
        }
        // Kept to compare identity after restore: a rebuilt screen yields a different Preference
        // object for the same key.
        Preference before = a.findPreference("pref_key_enter_key_type");
        // The unlock and two non-default values are stored before restore, so the test can show
        // which of them survive it.
        ResourceUtil.setProUnlocked(app, true);
        prefs.edit().putBoolean("pref_key_sms_delivery_reports", true).putString("pref_key_vibrateWhen", "always").commit();
        // Menu item id 1 triggers the restore; the next assertions show the screen was rebuilt and
        // the entry set is unchanged.
        shadowOf(a).clickMenuItem(1);
        assertNotSame(before, a.findPreference("pref_key_enter_key_type"));
        assertNotNull(a.findPreference("pref_key_mmsc_test"));
        assertNull(a.findPreference("pref_key_timestamp_hours_interval"));
        // restore defaults resets the screen's values and keeps the unlock
        assertFalse(prefs.getBoolean("pref_key_sms_delivery_reports", true));
        // The expected vibrate value is resolved from a string resource by name at runtime instead
        // of being written out.
        assertEquals(app.getString(ResourceUtil.getResId(app, "string", "prefDefault_vibrate_false")), prefs.getString("pref_key_vibrateWhen", ""));
        assertTrue(ResourceUtil.isSettingsEnabled(app));
        // with the built-in tones off the system ringtone can be picked
        prefs.edit().putBoolean("pref_key_notifications_iphonering_enable", false).commit();
        // A fresh activity is opened so the screen is built with the tone switch already off.
        assertTrue(open().findPreference("pref_key_ringtone").isEnabled());
    }

    @Test
    public void dialogsStoreTheTappedChoiceAndKeepTheStoredOneOnPlainOk() {
        MessagingPreferenceActivity a = open();
        // Plain OK without tapping an item keeps the stored choice; the getString default is also
        // "30", so this shows only that nothing other than 30 was written.
        ok(click(a, "pref_key_timestamp_interval"));
        assertEquals("30", prefs.getString("pref_key_timestamp_interval", "30"));
        assertEquals(30, MessagingPreferenceActivity.getTimestampInterval(app));

        AlertDialog d = click(a, "pref_key_enter_key_type");
        // Position 1 selects the second list item; the view argument may be null for
        // performItemClick.
        d.getListView().performItemClick(null, 1, 1);
        ok(d);
        assertEquals("Enter", prefs.getString("pref_key_enter_key_type", ""));
        // Choosing "Enter" also stores the send-on-enter flag as false; the check uses a true
        // default, so an absent key would fail.
        assertFalse(prefs.getBoolean("pref_key_mms_send_on_enter", true));
        // A second plain OK must leave the earlier "Enter" choice in place.
        ok(click(a, "pref_key_enter_key_type"));
        assertEquals("Enter", prefs.getString("pref_key_enter_key_type", ""));

        // A size is stored first so plain OK on the size dialog can be shown to keep 512000
        // instead of overwriting it.
        prefs.edit().putInt("pref_key_mms_message_size_new", 512000).commit();
        ok(click(a, "pref_key_mms_message_size_new"));
        assertEquals(512000, prefs.getInt("pref_key_mms_message_size_new", 0));

        d = click(a, "pref_key_led_speed");
        // One tap on item 1 writes two keys: the choice index 1 and an on-time of 300.
        d.getListView().performItemClick(null, 1, 1);
        ok(d);
        assertEquals(1, prefs.getInt("pref_key_led_speed_choice", 0));
        assertEquals(300, prefs.getInt("pref_key_led_speedon", 0));
    }

    // The MMSC test goes to the address stored in the settings (here a server on this machine)
    @Test
    public void mmscTestReachesTheConfiguredAddressAndShowsTheResult() throws Exception {
        // Port 0 lets the OS pick a free port, and the backlog of 1 fits the single expected
        // connection on the loopback address.
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // The thread reads request lines up to the blank line that ends the headers, then answers
        // with an empty 200 and closes; errors are swallowed, so a failed exchange surfaces in the
        // assertions instead.
        Thread t = new Thread(() -> {
            try (Socket s = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                String line;
                while ((line = in.readLine()) != null && line.length() > 0) {
                }
                OutputStream out = s.getOutputStream();
                out.write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("US-ASCII"));
                out.flush();
            } catch (Exception ignored) {
            }
        });
        t.start();
        // The MMSC address embeds the port the server actually got, and the proxy is stored as an
        // empty string.
        prefs.edit().putBoolean("pref_key_mmsc_enable", true)
                .putString("pref_key_mms_mmsc", "http://127.0.0.1:" + server.getLocalPort() + "/mms")
                .putString("pref_key_mms_mmsc_proxy", "").commit();
        MessagingPreferenceActivity a = open();
        click(a, "pref_key_mmsc_test");
        // Polls up to 200 times at 50 ms, about 10 seconds, idling the main looper each round so a
        // toast posted from background work can appear.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Closing the socket also makes a still-blocked accept throw, which the thread catches, so
        // the thread ends even if no request came.
        server.close();
        String result = prefs.getString("pref_http_test_result", "");
        // The stored result doubles as the failure message, so a failing run shows what the test
        // produced.
        assertTrue(result, result.contains("HTTP 200"));
        assertEquals(result, ShadowToast.getTextOfLatestToast());
        // The data-status result is stored as a separate string beside the HTTP result.
        assertEquals("mobile data unavailable", prefs.getString("pref_mms_data_status_result", ""));
    }

    @Test
    public void staticHelpersGiveTheStoredValues() throws Exception {
        // Both getters parse the stored strings: "10" gives 10 and "4" gives 4.
        prefs.edit().putString("pref_key_timestamp_interval", "10").putString("pref_key_timestamp_hours_interval", "4").commit();
        assertEquals(10, MessagingPreferenceActivity.getTimestampInterval(app));
        assertEquals(4, MessagingPreferenceActivity.getTimestampHours(app));
        // An unparseable value falls back to 30.
        prefs.edit().putString("pref_key_timestamp_interval", "x").commit();
        assertEquals(30, MessagingPreferenceActivity.getTimestampInterval(app));

        // On load, an unknown style name is replaced by "Flat 7", and both bubble getters then
        // return the flat7 drawables looked up by name.
        prefs.edit().putString("pref_key_bubble_style_name", "No such style").commit();
        MessagingPreferenceActivity.loadBubbleStyle(app);
        assertEquals("Flat 7", prefs.getString("pref_key_bubble_style_name", ""));
        assertEquals(ResourceUtil.getResId(app, "drawable", "brimetia_sms_intext_flat7_bg"), MessagingPreferenceActivity.getInBubbleResId(app));
        assertEquals(ResourceUtil.getResId(app, "drawable", "brimetia_sms_outtext_flat7_bg"), MessagingPreferenceActivity.getOutBubbleResId(app));

        // Before the MMSC switch is set the setting reads as empty; once it is enabled, the stored
        // address comes back unchanged.
        assertEquals("", MessagingPreferenceActivity.getMmscSetting(app, "pref_key_mms_mmsc"));
        prefs.edit().putBoolean("pref_key_mmsc_enable", true).putString("pref_key_mms_mmsc", "http://mmsc.example/").commit();
        assertEquals("http://mmsc.example/", MessagingPreferenceActivity.getMmscSetting(app, "pref_key_mms_mmsc"));

        // turning the built-in tones off removes their copies and the folder
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The folder is created under the shadowed storage root, which is marked mounted just
        // above.
        File rings = new File(Environment.getExternalStorageDirectory(), "iphonerings");
        rings.mkdirs();
        // A file is placed inside so the removal is shown to cover a non-empty folder.
        new File(rings, "sms-Note.mp3").createNewFile();
        prefs.edit().putBoolean("pref_key_notifications_iphonering_enable", false).commit();
        MessagingPreferenceActivity.applyIphoneRingtone(app);
        assertFalse(rings.exists());
    }
}
