/*
 * Starts StatusbarService under Robolectric and checks the StatusBar overlay it adds to the window
 * manager as battery, airplane-mode, connectivity and Bluetooth broadcasts arrive. Everything runs
 * on the paused main looper. Each broadcast is therefore followed by idle() to deliver it, and
 * advance() moves the looper clock to run delayed posts such as SIM retries and the service poll.
 * Settings are written to shared preferences before a service is created. shownBar scans the
 * window manager's views, so a null from it means no bar is attached.
 */
package com.brimetia.mms.ui.ios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimetia.mms.R;
import com.brimetia.mms.transaction.SmsReceiverService;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import unnamed.BluetoothUtils;
import unnamed.WifiConnectivityReceiver;

/** The overlay status bar, started as the service and fed with the phone's broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class StatusBarTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The Bluetooth and Wi-Fi sources are singletons that outlive a test: start them afresh.
        Field bt = BluetoothUtils.class.getDeclaredField("instance");
        // Setting the static instance to null makes the next use of BluetoothUtils build a new
        // one.
        bt.setAccessible(true);
        bt.set(null, null);
        Field registered = WifiConnectivityReceiver.class.getDeclaredField("registered");
        registered.setAccessible(true);
        // Clearing the flag makes the singleton go through registration again instead of treating
        // itself as already registered.
        registered.set(WifiConnectivityReceiver.getInstance(), false);
        // The bar is shown only with pref_key_show_statusbar on, so every test starts with it on.
        // settingsDecideWhatShows turns it off.
        setting(true);
    }

    private void setting(boolean on) {
        // commit writes synchronously, so the values are in place before a service created
        // afterwards reads them.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_key_show_statusbar", on)
                .putInt("pref_key_statusbar_height", 40).commit();
    }

    private static void idle() {
        // Runs every message that is already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void advance(long ms) {
        // Moves the looper clock forward by ms and runs the delayed work that falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Receivers run on the main looper, so the intent is handled only once the looper idles.
        idle();
    }

    private StatusBar shownBar() {
        // The bar sits inside a container view added to the window manager. The scan takes the
        // first ViewGroup whose first child is a StatusBar.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService("window"))).getViews()) {
            if (v instanceof ViewGroup && ((ViewGroup) v).getChildAt(0) instanceof StatusBar) {
                return (StatusBar) ((ViewGroup) v).getChildAt(0);
            }
        }
        return null;
    }

    private static int iconOf(StatusBar bar, int id) {
        // getCreatedFromResId gives the resource the ImageView's drawable was loaded from, so
        // icons are compared by drawable resource id.
        return shadowOf(((ImageView) bar.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The phone keeps the setting in Global; the old System name reads the same value. */
    private void airplaneMode(int on) {
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on);
        Settings.System.putInt(app.getContentResolver(), "airplane_mode_on", on);
        // The intent carries no state extra, so the setting written just above is the only place
        // the new value is held.
        send(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
    }

    /**
     * Walks the main looper's pending messages through MessageQueue's mMessages head and each
     * Message's next link. It counts the messages whose callback is a SimRetryTask, which is the
     * number of SIM retries still queued.
     */
    private static int simRetries() {
        int n = 0;
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null;
                m = ReflectionHelpers.getField(m, "next")) {
            n += m.getCallback() instanceof SimRetryTask ? 1 : 0;
        }
        return n;
    }

    private Intent battery(int level, int status) {
        // The scale is fixed at 50, so a level of 37 is 37 / 50 = 74 percent.
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 50).putExtra(BatteryManager.EXTRA_STATUS, status);
    }

    /** The bar shows the clock, battery, airplane mode, operator, Wi-Fi and Bluetooth. */
    @Test
    public void barFollowsThePhone() {
        // create runs onCreate, which attaches the bar, and idle then delivers whatever it posted.
        ServiceController<StatusbarService> service = Robolectric.buildService(StatusbarService.class).create();
        idle();
        StatusBar bar = shownBar();
        String clock = ((TextView) bar.findViewById(R.id.timer)).getText().toString();
        // With default settings the clock is in 12-hour form with AM or PM.
        assertTrue(clock, clock.matches("\\d{1,2}:\\d\\d (AM|PM)"));

        send(battery(37, BatteryManager.BATTERY_STATUS_DISCHARGING));
        assertEquals("74%", ((TextView) bar.findViewById(R.id.quantity)).getText().toString());
        assertEquals(R.drawable.battery_5, iconOf(bar, R.id.battery));
        send(battery(40, BatteryManager.BATTERY_STATUS_CHARGING));
        // While charging, the charging icon is expected rather than a level icon.
        assertEquals(R.drawable.battery_chargin, iconOf(bar, R.id.battery));

        TextView operator = (TextView) bar.findViewById(R.id.operator_name);
        // With no SIM the operator field reads no_sim_card and the signal view is hidden.
        assertEquals(app.getString(R.string.no_sim_card), operator.getText().toString());
        assertEquals(View.GONE, bar.findViewById(R.id.signal_strength).getVisibility());
        airplaneMode(1);
        // In airplane mode the operator name hides and the signal view shows the flymode icon.
        assertEquals(View.GONE, operator.getVisibility());
        assertEquals(R.drawable.flymode, iconOf(bar, R.id.signal_strength));
        // A name stored in pref_key_simcard_name is shown once airplane mode ends, cut to its
        // first nine characters, so "My own carrier" becomes "My own ca".
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_key_simcard_name", "My own carrier").commit();
        airplaneMode(0);
        assertEquals(View.VISIBLE, operator.getVisibility());
        assertEquals("My own ca", operator.getText().toString());
        // Exactly one SIM retry is queued after airplane mode is switched on and off.
        assertEquals("one SIM retry at a time", 1, simRetries());

        // A connected Wi-Fi NetworkInfo is carried in the EXTRA_NETWORK_INFO extra of the
        // connectivity broadcast.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        assertEquals(View.VISIBLE, bar.findViewById(R.id.wifi_stat).getVisibility());
        assertEquals(R.drawable.stat_sys_wifi_signal_0, iconOf(bar, R.id.wifi_stat));

        // The adapter is reported on first and then connected, and the connected icon shows.
        // Reporting the adapter off afterwards hides the Bluetooth view.
        send(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        send(new Intent(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_CONNECTED));
        assertEquals(View.VISIBLE, bar.findViewById(R.id.bluetooth_stat).getVisibility());
        assertEquals(R.drawable.bluetooth_connected, iconOf(bar, R.id.bluetooth_stat));
        send(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        assertEquals(View.GONE, bar.findViewById(R.id.bluetooth_stat).getVisibility());

        // Destroying the service removes the bar and leaves no SIM retry queued.
        service.destroy();
        assertNull(shownBar());
        assertEquals("no SIM retry is left running", 0, simRetries());
    }

    /** Without the setting nothing shows; with the 24-hour switch the clock has no AM/PM. */
    @Test
    public void settingsDecideWhatShows() {
        // With the setting off, a created service shows nothing.
        setting(false);
        Robolectric.buildService(StatusbarService.class).create().destroy();
        assertNull(shownBar());
        setting(true);
        // The 24-hour switch is kept in the separate home_settings file, not in the default
        // preferences. With it on, the clock is two digits, a colon and two digits.
        app.getSharedPreferences("home_settings", 0).edit().putBoolean("statusbar_24h_switch", true).commit();
        Robolectric.buildService(StatusbarService.class).create();
        idle();
        String clock = ((TextView) shownBar().findViewById(R.id.timer)).getText().toString();
        assertTrue(clock, clock.matches("\\d\\d:\\d\\d"));
    }

    /** The poll keeps the service while the receive service runs idle, and stops it after. */
    @Test
    public void pollStartsAndStopsTheService() {
        // The receive service is created first so that the poll finds it running.
        ServiceController<SmsReceiverService> receiver = Robolectric.buildService(SmsReceiverService.class).create();
        Robolectric.buildService(StatusbarService.class).create();
        // After one second the poll is expected to have started StatusbarService, as recorded by
        // the shadow application.
        advance(1000);
        assertEquals(StatusbarService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Once the receive service is destroyed, a stop of StatusbarService is expected within the
        // next three seconds.
        receiver.destroy();
        advance(3000);
        assertEquals(StatusbarService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // stopStatusbarDelayed is expected to issue its stop within 300 ms.
        StatusBarController.stopStatusbarDelayed(app);
        advance(300);
        assertEquals(StatusbarService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Six more seconds pass with no further starts or stops, which shows the poll has ended.
        advance(6000);
        assertNull("the poll has ended", shadowOf(app).getNextStoppedService());
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** A swipe down on the bar is taken as the expand gesture; a sideways drag is not. */
    @Test
    public void swipeDownIsTheExpandGesture() {
        Robolectric.buildService(StatusbarService.class).create();
        idle();
        StatusBar bar = shownBar();
        // Down at (50, 5), move to (55, 60), up at (55, 120): 115 px down with only a 5 px
        // sideways shift, so every event is consumed.
        assertTrue(bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 5, 0)));
        assertTrue(bar.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 55, 60, 0)));
        assertTrue(bar.onTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 55, 120, 0)));
        // Same start, but the move goes 150 px sideways for 55 px down, so the move and the up are
        // not consumed. The down's return value is not checked here.
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 5, 0));
        assertFalse(bar.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 200, 60, 0)));
        assertFalse(bar.onTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 200, 120, 0)));
    }
}
