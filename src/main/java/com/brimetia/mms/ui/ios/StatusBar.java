/*
 * A translucent status-bar view that receives battery, clock, signal, SIM, data, wifi and
 * bluetooth callbacks. It hands each callback to a small updater object posted to its own message
 * queue, so every change is applied on the view's UI thread in the order posted. Its icon arrays
 * copy My.R.drawable values when the view is built, so My must be constructed before any
 * StatusBar. Touch handling tracks one gesture in shared fields and, on a long enough downward
 * swipe, opens the system notification panel through reflection.
 */
package com.brimetia.mms.ui.ios;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.lang.reflect.Method;

import unnamed.AndroidVersion;
import unnamed.BluetoothListener;
import unnamed.WifiListener;

public class StatusBar extends RelativeLayout
    implements StatusBarListener, BluetoothListener, WifiListener {

    /**
     * Like the arrays below, these copy My.R.drawable values at construction and do not follow
     * later changes to My.R.
     */
    protected int flymodeIconRes = My.R.drawable.flymode_wt;
    boolean airplaneModeOn = false;
    boolean wifiConnected = false;
    int dataState = 0;
    int networkType = 1;
    protected int chargingIconRes = My.R.drawable.battery_wt_chargin;
    protected int chargingFinishedIconRes = My.R.drawable.battery_wt_charginfinished;
    /**
     * These arrays read My.R.drawable when each StatusBar is constructed, so My must be
     * constructed first for them to hold looked-up ids. Signal has five levels (0 to 4), battery
     * seven (0 to 6), and wifi four (0 to 3).
     */
    protected final int signalIcons[] = {
            My.R.drawable.stat_sys_signal_wt_0, My.R.drawable.stat_sys_signal_wt_1, My.R.drawable.stat_sys_signal_wt_2, My.R.drawable.stat_sys_signal_wt_3, My.R.drawable.stat_sys_signal_wt_4
    };
    protected final int batteryIcons[] = {
            My.R.drawable.battery_wt_0, My.R.drawable.battery_wt_1, My.R.drawable.battery_wt_2, My.R.drawable.battery_wt_3, My.R.drawable.battery_wt_4, My.R.drawable.battery_wt_5, My.R.drawable.battery_wt_6
    };
    protected final int wifiSignalIcons[] = {
    		My.R.drawable.stat_sys_wifi_signal_wt_0, My.R.drawable.stat_sys_wifi_signal_wt_1, My.R.drawable.stat_sys_wifi_signal_wt_2, My.R.drawable.stat_sys_wifi_signal_wt_3
    };
    /**
     * Ordered 1x, e, g, 3g, h.
     */
    protected final int dataIcons[] = {
		My.R.drawable.stat_sys_data_connected_1x, My.R.drawable.stat_sys_data_connected_e, My.R.drawable.stat_sys_data_connected_g, My.R.drawable.stat_sys_data_connected_3g, My.R.drawable.stat_sys_data_connected_h
    };
    protected int textColor; 
    /**
     * Gesture state kept between touch events: where the finger went down, and whether the swipe
     * still counts.
     */
    int touchDownX = 0;
    int touchDownY = 0;
    boolean touchActive = false;
    
    public StatusBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Black at alpha 128 of 255, about half transparent.
        setBackgroundColor(Color.argb(128, 0, 0, 0));
        textColor = Color.WHITE;
    }

    @Override
    public void onAirplaneModeChanged(boolean airplaneModeOn) {
        post(new AirplaneModeUpdater(this, airplaneModeOn));
    }

    @Override
    public void onBatteryPercentChanged(int level) {
        post(new BatteryLevelUpdater(this, level));
    }

    @Override
    public void onBatteryLow() {
    }

    @Override
    public void onBatteryOkay() {
    }

    @Override
    public void onClockTextChanged(CharSequence str) {
        post(new TimerTextUpdater(this, str));
    }

    @Override
    public void onWifiState(int state) {
    }

    @Override
    public void onConnectivityChanged(boolean connected) {
        post(new WifiVisibilityUpdater(this, connected));
    }

    @Override
    public void onSelected(int level) {
    	post(new WifiLevelUpdater( this, level));
    }

    @Override
    public void onStateChanged(int state) {
    	post(new BluetoothStatusUpdater( this, state));
    }

    @Override
    public void onSignalStrengthChanged(int level) {
        post(new SignalLevelUpdater(this, level));
    }

    @Override
    public void onCharging() {
        post(new ChargingIconUpdater(this));
    }

    @Override
    public void onChargeLevelChanged(int level) {
        post(new BatteryLevelIconUpdater(this, level));
    }

    @Override
    public void onFullyCharged() {
        post(new FullyChargedIconUpdater(this));
    }
    
    final String getSimcardName() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Returns an empty string when the preference has never been set.
        return sp.getString("pref_key_simcard_name", "");
    }
    
    @Override
    public void onSimStateChanged(boolean hasSim, int operatorCode) {
        post(new OperatorNameUpdater(this, hasSim, operatorCode));
    }
    
    // A downward swipe of more than 90 pixels expands the system status bar.
    @Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchDownX = x;
				touchDownY = y;
				touchActive = true;
				break;
			case MotionEvent.ACTION_UP:
				// Measured from the UP position. Example: down at y 10, moves within 80 pixels
				// horizontally and never above 10, then up at y 120 gives 110 and expands; up at y
				// 90 gives 80 and does nothing.
				int diffY = y - touchDownY;
				if (touchActive && diffY>90)
					expandStatusBar();
				break;
			case MotionEvent.ACTION_MOVE:
				int diffX = Math.abs(touchDownX - x);
				int diffY2 = y - touchDownY;
				// Horizontal drift over 80 pixels, or any position above the starting point,
				// cancels the swipe for the rest of the gesture, since only ACTION_DOWN sets
				// touchActive back to true.
				if (diffX>80 || diffY2<0)
					touchActive = false;
				break;
		}
		// Returning true on ACTION_DOWN claims the gesture, so the later MOVE and UP events reach
		// this view.
		return touchActive;
	}
    
    // Calls the hidden status bar service's expand() (expandNotificationsPanel() from API 17)
    // through reflection.
    private void expandStatusBar() {
		try {
			// When the service lookup returns null, nothing happens.
			Object statusbar = getContext().getSystemService("statusbar");
			if (statusbar != null) {
				Method expand = statusbar.getClass().getMethod(
						AndroidVersion.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? "expandNotificationsPanel" : "expand");
				expand.invoke(statusbar);
			}
		} catch (Exception e) {
			// Any failure, such as the method not existing, is only printed, and the swipe has no
			// effect.
			e.printStackTrace();
		}
	}

    @Override
	public void onStatusChanged(int state, int networkType) {
        post(new DataConnectionUpdater(this, state, networkType));
    }

}
