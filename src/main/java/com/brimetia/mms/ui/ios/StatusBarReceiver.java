/*
 * Broadcast receiver that turns system broadcasts for time ticks, battery, airplane mode and Wi-Fi
 * signal into calls on listeners, each kept in its own slot. Most setters store a listener and
 * push the current state to it at once. register subscribes to the broadcasts and, through
 * SignalStrengthListener, to telephony data and signal changes; unregister undoes both and drops
 * pending SIM retries. When the SIM is absent or its operator is not numeric, updateSim posts a
 * retry on the handler six seconds later, and this repeats while the condition lasts.
 */
package com.brimetia.mms.ui.ios;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StatusBarReceiver extends BroadcastReceiver
{
	/**
	 * The Handler binds to the calling thread's Looper, so the receiver must be built on a thread
	 * that has one, and SIM retries run on that thread.
	 */
	public StatusBarReceiver(Context context)
	{
		this.context = context;
		prefs = context.getSharedPreferences("home_settings", Context.MODE_PRIVATE);
		phoneListener = new SignalStrengthListener(this);
		// updateClock applies a new pattern before every format, so this initial pattern is never
		// used for output.
		timeFormat = new SimpleDateFormat("hh:mm");
		
		now = new Date();
		handler = new Handler();
	}

	@Override
	public void onReceive(Context ctx, Intent intent)
	{
		String action = intent.getAction();

		if (action.equals(Intent.ACTION_TIME_TICK))
		{
			if (clockListener != null)
				updateClock();
		}
		else if (action.equals(Intent.ACTION_BATTERY_CHANGED))
		{
			if (batteryListener != null)
				updateBattery(intent);
		}
		else if (action.equals(Intent.ACTION_BATTERY_LOW))
		{
			if (batteryListener != null)
				batteryListener.onBatteryLow();
		}
		else if (action.equals(Intent.ACTION_BATTERY_OKAY))
		{
			if (batteryListener != null)
				batteryListener.onBatteryOkay();
		}
		else if (action.equals(Intent.ACTION_AIRPLANE_MODE_CHANGED))
		{
			// The airplane mode value is read again from system settings instead of from the
			// intent extras.
			updateAirplaneMode();
		}
		else if (action.equals(WifiManager.RSSI_CHANGED_ACTION))
		{
			// A missing RSSI extra falls back to 0. Because the value is boxed and non-null,
			// updateSignal uses it directly instead of asking WifiManager.
			updateSignal(intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, 0));
		}
	}
	
	/**
	 * The new listener receives the current time immediately; a null listener is stored and
	 * receives nothing.
	 */
	public void setClockListener(ClockTextListener listener)
	{
		clockListener = listener;
		updateClock();
	}

	/**
	 * Passing null makes updateBattery fetch the sticky battery broadcast, so the listener gets
	 * the current level and status at once.
	 */
	public void setBatteryListener(BatteryListener listener)
	{
		batteryListener = listener;
		updateBattery(null);
	}

	public void setAirplaneListener(AirplaneModeListener listener)
	{
		airplaneListener = listener;
		updateAirplaneMode();
	}

	/**
	 * Unlike the other setters, this one sends no initial value; the listener first hears from it
	 * on the next RSSI broadcast.
	 */
	public void setSignalListener(SelectionListener listener)
	{
		signalListener = listener;
	}
	
	public void setSimListener(SimStateListener listener)
	{
		simListener = listener;
		
		if (simListener != null)
			updateSim();
	}

	/**
	 * The registered flag makes repeat calls do nothing. ACTION_BATTERY_CHANGED is sticky, so
	 * registering also delivers the last battery state to onReceive.
	 */
	public void register()
	{
		if (!registered)
		{
			registered = true;
			((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
			IntentFilter intentfilter = new IntentFilter();
			intentfilter.addAction(Intent.ACTION_TIME_TICK);
			intentfilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
			intentfilter.addAction(Intent.ACTION_BATTERY_CHANGED);
			intentfilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
			context.registerReceiver(this, intentfilter);
		}
	}

	/**
	 * Clearing every handler callback cancels any pending SimRetryTask, so no SIM check runs after
	 * unregistering.
	 */
	public void unregister()
	{
		if (registered)
		{
			registered = false;
			context.unregisterReceiver(this);
			handler.removeCallbacksAndMessages(null);
			((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		}
	}
	
	/**
	 * Converts an RSSI reading in dBm into one of four levels, 0 to 3, through
	 * WifiManager.calculateSignalLevel. A null argument reads the RSSI of the current Wi-Fi
	 * connection instead.
	 */
	private void updateSignal(Integer i)
	{
		if (signalListener != null)
		{
			WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			int level = WifiManager.calculateSignalLevel(i != null ? i.intValue()
				: wifiManager.getConnectionInfo().getRssi(), 4);
			// The level is delivered through the selection callback onSelected.
			signalListener.onSelected(level);
		}
	}
	
	private void updateClock()
	{
		if (clockListener != null)
		{
			// The 24-hour preference is read on every call, so a change shows at the next minute
			// tick.
			boolean use24h = prefs.getBoolean("statusbar_24h_switch", false);
			
			if (use24h)
				timeFormat.applyPattern("HH:mm");
			else
				timeFormat.applyPattern("h:mm a");
			
			// Reuses one Date object for every tick instead of allocating a new one.
			now.setTime(System.currentTimeMillis());
			String text = timeFormat.format(now);
			
			// Swaps the first AM or PM marker for the app's localized strings. In 24-hour mode
			// there is no marker, so the text is unchanged.
			text = text.replaceFirst("AM", context.getString(My.R.string.am));
			text = text.replaceFirst("PM", context.getString(My.R.string.pm));
			clockListener.onClockTextChanged(text);
		}
	}
	
	/**
	 * The percentage is level times 100 divided by scale, using integer division: level 45 on
	 * scale 50 gives 90. When an extra is missing (-1), the percent callback is skipped, but the
	 * raw -1 still reaches onChargeLevelChanged on the discharging path.
	 */
	private void updateBattery(Intent batteryInfo)
	{
		if (batteryListener != null)
		{
			if (null == batteryInfo)
				batteryInfo = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			
			if (batteryInfo != null)
			{
				int level = batteryInfo.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
				int batteryScale = batteryInfo.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
				
				if (level >= 0 && batteryScale > 0)
				{
					level = (level * 100) / batteryScale;
					batteryListener.onBatteryPercentChanged(level);
				}
				
				// The charging path reports no level beyond the percent callback above.
				switch (batteryInfo.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN))
				{
					case BatteryManager.BATTERY_STATUS_CHARGING:
						batteryListener.onCharging();
						break;
						
					case BatteryManager.BATTERY_STATUS_DISCHARGING:
					case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
						batteryListener.onChargeLevelChanged(level);
						break;
						
					case BatteryManager.BATTERY_STATUS_FULL:
						// A full battery reports onFullyCharged; unknown statuses report nothing.
						batteryListener.onFullyCharged();
						break;
				}
			}
		}
	}
	
	private void updateAirplaneMode()
	{
		if (airplaneListener != null)
		{
			// A value of 1 means on; any other value, or a missing setting (default 0), means off.
			boolean airplaneModeOn = Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0) == 1;
			airplaneListener.onAirplaneModeChanged(airplaneModeOn);
			
			// When airplane mode is off, the SIM is checked again so the operator details are
			// refreshed.
			if (!airplaneModeOn)
				updateSim();
		}
	}
	
	private void scheduleSimRetry()
	{
		// One retry chain at a time: a new one replaces any pending retry.
		handler.removeCallbacksAndMessages(null);
		// Six seconds later SimRetryTask calls updateSim, which may schedule another retry.
		// Retries therefore repeat until a SIM with a numeric operator is found or unregister
		// clears the handler.
		handler.postDelayed(new SimRetryTask(this), 6000L);
	}
	
	/**
	 * Package-visible so that SimRetryTask can call it.
	 */
	final void updateSim()
	{
		if (simListener != null)
		{
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

			if (!tm.hasIccCard())
			{
				// No SIM is reported as absent with operator code 0, and another check is
				// scheduled.
				simListener.onSimStateChanged(false, 0);
				scheduleSimRetry();
			}
			else
			{
				int operatorCode = 0;

				try
				{
					// A numeric MCC+MNC string such as 310260 becomes that int. A null, empty or
					// non-numeric string leaves the code at 0 and schedules a retry.
					operatorCode = Integer.parseInt(tm.getSimOperator());
				}
				catch (NumberFormatException e)
				{
					e.printStackTrace();
					scheduleSimRetry(); // retry after 6 seconds
				}

				// The SIM is still reported as present when parsing failed, with code 0.
				simListener.onSimStateChanged(true, operatorCode);
			}
		}
	}
	
	/**
	 * Installs one object in all five slots. Initial states are sent in order: clock, battery,
	 * airplane mode (which may check the SIM for the previous SIM listener), and then SIM, so the
	 * final setter delivers the SIM state to the new listener.
	 */
	public void setListeners(StatusBarListener listener)
	{
		setClockListener(listener);
		setBatteryListener(listener);
		setAirplaneListener(listener);
		setSignalListener(listener);
		setSimListener(listener);
	}

	private Context context;
	private SharedPreferences prefs;
	
	/**
	 * Telephony callback added in register and removed in unregister.
	 */
	private SignalStrengthListener phoneListener;
	private ClockTextListener clockListener;
	private BatteryListener batteryListener;
	private AirplaneModeListener airplaneListener;
	private SelectionListener signalListener;
	SimStateListener simListener;
	
	/**
	 * Only SIM retries are posted here, so clearing all its messages cancels just those retries.
	 */
	private Handler handler;
	
	private boolean registered;
	
	private SimpleDateFormat timeFormat;
	/**
	 * Reused by updateClock on every tick.
	 */
	private Date now;
}
