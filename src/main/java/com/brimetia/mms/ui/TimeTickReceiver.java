/*
 * Counts the system's once-a-minute time ticks after startListening, and plays the reminder sound
 * on every frequency-th minute until the allowed number of plays is reached. The settings are read
 * again on each tick, so a change takes effect at the next minute.
 */
package com.brimetia.mms.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import unnamed.ResourceUtil;
import unnamed.ScreenLockHelper;

/**
 * Reminder while the popup is up: every pref_key_message_enable_frequency minutes it plays
 * pref_key_message_reminder_sound, at most pref_key_message_reminder_number times.
 */
class TimeTickReceiver extends BroadcastReceiver {
	private final Context context;
	private boolean listening;
	private int minutes;
	private int played;

	TimeTickReceiver(Context context) {
		// Held in a static by the popup, so only the application context is kept.
		this.context = context.getApplicationContext();
	}

	void startListening() {
		// Guards against registering twice; each new start resets the minute and play counters.
		if (listening) return;
		minutes = 0;
		played = 0;
		context.registerReceiver(this, new IntentFilter(Intent.ACTION_TIME_TICK));
		listening = true;
	}

	void stopListening() {
		// Unregistering a receiver that is not registered throws, hence the flag.
		if (!listening) return;
		context.unregisterReceiver(this);
		listening = false;
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// At least 1, so the modulo never divides by zero.
		int frequency = Math.max(1, prefs.getInt("pref_key_message_enable_frequency", 5));
		int times = prefs.getInt("pref_key_message_reminder_number", 1);
		minutes++;
		// For example, with frequency 5 and 2 plays, sounds come at minutes 5 and 10, then stop.
		if (minutes % frequency != 0 || played >= times) return;
		played++;
		if (prefs.getBoolean("pref_key_message_enable_reminder_screenon", false)) {
			ScreenLockHelper.wake(context);
		}
		String sound = prefs.getString("pref_key_message_reminder_sound", MessagingPreferenceActivity.defaultRingtonePath);
		// An empty sound setting plays nothing, although the screen may already have been woken.
		if (!TextUtils.isEmpty(sound)) {
			ResourceUtil.playAssetSound(context, sound);
		}
	}
}
