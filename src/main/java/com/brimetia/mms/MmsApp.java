/*
 * Runs the app's start-up sequence in onCreate and gives other classes the running instance and a
 * lazily fetched TelephonyManager. onCreate stores the instance first, then sets up helpers,
 * applies the saved language to the resources, loads the bubble style, and finally starts crash
 * handling, file logging and the status-bar service check. runMode is a static value that other
 * code can read and change.
 */
package com.brimetia.mms;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.brimetia.mms.crash.CrashHandler;
import com.brimetia.mms.ui.EmojiKeyboard;
import com.brimetia.mms.ui.MessagingPreferenceActivity;
import com.brimetia.mms.ui.cb.SendingRingCb;
import com.brimetia.mms.ui.cb.StatusbarCb;
import com.brimetia.mms.ui.ios.My;

import java.util.Locale;

import unnamed.FileLogger;

/**
 * The application: makes the start-up calls and gives access to the telephony manager.
 */
public class MmsApp extends Application {

    /**
     * Null until onCreate runs, so getInstance returns null to anything that calls it earlier.
     */
    private static MmsApp instance;
    /**
     * Starts in release mode; only setRunMode changes it.
     */
    private static int runMode = CrashHandler.MODE_RELEASE;

    private TelephonyManager telephonyManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the helpers below run, so any of them that calls getInstance gets this
        // object.
        instance = this;
        new My(this);
        EmojiKeyboard.initAllEmoji(this);
        SendingRingCb.initDefaultValue(this);
        // The language chosen in the settings (ListChoiceActivity restarts the app after a choice).
        Configuration config = new Configuration(getResources().getConfiguration());
        // The saved language code, "en" when none is saved; it also becomes the JVM default
        // locale, which affects default-locale formatting across the app.
        config.locale = new Locale(PreferenceManager.getDefaultSharedPreferences(this).getString("pref_key_language_name", "en"));
        Locale.setDefault(config.locale);
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        // Runs after the locale update, so anything it reads from resources uses the chosen
        // language.
        MessagingPreferenceActivity.loadBubbleStyle(this);
        CrashHandler.getInstance().init(this);
        FileLogger.init(this);
        StatusbarCb.checkStartStatusbarService(this);
    }

    public static MmsApp getInstance() {
        return instance;
    }

    public TelephonyManager getTelephonyManager() {
        // Fetched once on first use and cached in the field for later calls.
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        }
        return telephonyManager;
    }

    /**
     * Another name for getTelephonyManager; it returns the same cached object.
     */
    public TelephonyManager getSimManager() {
        return getTelephonyManager();
    }

    public static int getRunMode() {
        return runMode;
    }

    public static void setRunMode(int mode) {
        runMode = mode;
    }
}
