/*
 * Checks that settings changed through the screens reach the code that acts on them later: the
 * notification for the next received SMS, the locale applied at the next start, the user agent
 * sent with an MMSC test, and the trimming of a thread when a new message is stored. receive()
 * follows the device's route: it broadcasts SMS_DELIVER with one PDU from ANN, then runs the
 * service the receiver started. chooseByKey finds rows by key because titles can repeat between
 * rows.
 */
package com.brimetia.mms.ui.iosactivity;

import static com.brimetia.mms.ui.iosactivity.SettingsTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;

import com.brimetia.mms.MmsApp;
import com.brimetia.mms.TestHost;
import com.brimetia.mms.transaction.SmsReceiverService;
import com.brimetia.mms.ui.MessagingPreferenceActivity;
import com.brimetia.mms.ui.ReceivePopupTest;
import com.brimetia.mms.ui.ios.SettingInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** Settings rows take effect on the next SMS, start, MMSC test and stored message. */
@RunWith(RobolectricTestRunner.class)
public class SettingsEffectTest {
    /**
     * Sender of every received message, and the address of the seeded thread in the auto delete
     * test.
     */
    private static final String ANN = "+15550001111";
    private Application app;

    @Before
    public void setUp() throws Exception {
        reset();
        app = RuntimeEnvironment.getApplication();
    }

    /** Opens the choice list of the row by its key (rows may share a title) and taps option i. */
    private void chooseByKey(Activity screen, String key, int i) {
        // Searches list after list, starting from the first, until a row with the key turns up;
        // the loop has no other end, so the key must be on the screen.
        ListView lv = null;
        int p = -1;
        for (int l = 0; p < 0; l++) {
            lv = list(screen, l);
            for (int r = 0; r < lv.getAdapter().getCount(); r++)
                if (((SettingInfo) lv.getAdapter().getItem(r)).getKey().equals(key)) p = r;
        }
        // Taps the row, builds the choice list from the intent that tap started, and taps option i
        // in that list.
        lv.performItemClick(null, p, p);
        Intent start = shadowOf(screen).getNextStartedActivity();
        ListChoiceActivity choice = Robolectric.buildActivity(ListChoiceActivity.class, start).setup().get();
        idle(100);
        list(choice, 0).performItemClick(null, i, i);
    }

    /** The phone's SMS broadcast and the service it starts. */
    private void receive(String text) throws Exception {
        // Clears earlier started services so getNextStartedService returns the one this broadcast
        // starts.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION).putExtra("format", "3gpp")
                .putExtra("pdus", new Object[] { ReceivePopupTest.pdu(ANN, text, false) }));
        idle(10);
        // Creates the service and delivers one start command with start id 1.
        Robolectric.buildService(SmsReceiverService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    private Notification notification() {
        // The first posted notification; each check reads it right after receive.
        return shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
    }

    @Test
    public void notificationRowsShapeTheNextSmsNotification() throws Exception {
        unlock();
        NotificationDetailActivity n = open(NotificationDetailActivity.class);
        chooseByKey(n, "notification_vibrateWhen", 0); // always
        toggle(n, "pref_title_mms_notification_vibrate_another");
        chooseByKey(n, "mms_notification_vibrate_pattern", 1); // 0,200,150,200
        toggle(n, "pref_title_mms_notification_vibrate_call"); // not during calls
        chooseByKey(n, "led_color_list", 2); // red
        chooseByKey(n, "led_speed", 1); // fast: 300 ms

        TelephonyManager tm = (TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE);
        // With the phone off hook, the not-during-calls switch removes vibration entirely: no
        // pattern and no default vibrate flag. The red LED at 300 ms on and 300 ms off still
        // applies.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        receive("during a call");
        Notification quiet = notification();
        assertNull(quiet.vibrate);
        assertEquals(0, quiet.defaults & Notification.DEFAULT_VIBRATE);
        assertEquals(0xffff0000, quiet.ledARGB);
        assertEquals(300, quiet.ledOnMS);
        assertEquals(300, quiet.ledOffMS);

        // Once the call state is idle, the same settings give the chosen pattern 0, 200, 150, 200.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        receive("after the call");
        assertArrayEquals(new long[] { 0, 200, 150, 200 }, notification().vibrate);
    }

    @Test
    public void languageChoiceIsTheLocaleOfTheNextStart() {
        // A SecurityException from the restart is caught so the test can go on; TestHost records
        // the exit it refused.
        try {
            chooseByKey(open(BubbleSettingActivity.class), "launguage_switch", 1); // Deutsch, then the restart
        } catch (SecurityException refused) {
        }
        assertEquals(10, TestHost.refusedExit);
        ((MmsApp) app).onCreate();
        assertEquals("de", app.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void typedUserAgentGoesWithTheNextMmscTest() throws Exception {
        // A local HTTP server for one connection on a free port. Its thread reads header lines up
        // to the blank line, keeps the User-Agent value, and answers 200 with an empty body.
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        final String[] agent = { null };
        Thread t = new Thread(() -> {
            try (Socket s = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                for (String line; (line = in.readLine()) != null && line.length() > 0;)
                    if (line.startsWith("User-Agent: ")) agent[0] = line.substring(12);
                s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("US-ASCII"));
            } catch (Exception ignored) {
            }
        });
        t.start();
        // MMSC use is switched on and pointed at the local server before the screen opens.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_key_mmsc_enable", true)
                .putString("pref_key_mms_mmsc", "http://127.0.0.1:" + server.getLocalPort() + "/mms").commit();
        unlock();
        MmsMultiMediaSettingActivity m = open(MmsMultiMediaSettingActivity.class);
        chooseByKey(m, "mms_user_agent", 2); // custom
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText("Tester/1.0");
        // The positive button saves the typed agent; idling lets the save finish before the test
        // row is tapped.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);

        tap(m, "pref_title_mmsc_test");
        // Waits at most ten seconds for the request, then closes the server so a pending accept
        // cannot hold the thread.
        t.join(10000);
        server.close();
        assertEquals("Tester/1.0", agent[0]);
    }

    @Test
    public void autoDeleteSwitchTrimsTheThreadOnTheNextStoredMessage() throws Exception {
        // 200 old messages from ANN, dated 1000 to 1199.
        for (int i = 0; i < 200; i++) TestHost.addSms(ANN, "old " + i, 1000 + i, true);
        MessagingPreferenceActivity a = Robolectric.buildActivity(MessagingPreferenceActivity.class).setup().get();
        Preference box = a.findPreference("pref_key_auto_delete");
        ListView lv = a.getListView();
        // Finds the auto delete checkbox's list position by identity and taps it, which stores the
        // switch as on.
        for (int p = 0; p < lv.getAdapter().getCount(); p++)
            if (lv.getAdapter().getItem(p) == box) lv.performItemClick(null, p, p);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_key_auto_delete", false));

        // Storing the new message trims the thread back to 200: old 0 is gone, old 1 is now first
        // and the newest is last.
        receive("newest");
        Cursor c = app.getContentResolver().query(Telephony.Sms.CONTENT_URI, new String[] { "body" },
                "address = ?", new String[] { ANN }, "date ASC");
        assertEquals(200, c.getCount());
        c.moveToFirst();
        assertEquals("old 1", c.getString(0));
        c.moveToLast();
        assertEquals("newest", c.getString(0));
        c.close();
    }
}
