/*
 * Resolves an MMSC address, proxy and port once, in the constructor, and exposes them through two
 * sets of getters that return the same fields. User settings are read first; the phone's
 * access-point table is used only when they give no MMSC address. The port is collected as text
 * from either source and parsed to an int at the end. getApnSettings is static, so other code can
 * read the access-point values without building an instance.
 */
package com.brimetia.mms.transaction;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.provider.Telephony;

import com.brimetia.mms.ui.MessagingPreferenceActivity;

/**
 * Where MMS would be sent: the user's MMSC settings when pref_key_mmsc_enable is on (and set),
 * else the phone's MMS access point; "" and port -1 when neither is known.
 */
public class MmsConnectionInfo {
    private String mmscUrl = "";
    private String proxyAddress = "";
    /**
     * -1 stands for an unknown or unparsable port.
     */
    private int proxyPort = -1;

    public MmsConnectionInfo(Context context, String apnName) {
        // Kept as text until the end, so a port from either source is parsed the same way.
        String port = "";
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_key_mmsc_enable", false)) {
            mmscUrl = nonNull(MessagingPreferenceActivity.getMmscSetting(context, "pref_key_mms_mmsc"));
            proxyAddress = nonNull(MessagingPreferenceActivity.getMmscSetting(context, "pref_key_mms_mmsc_proxy"));
            port = nonNull(MessagingPreferenceActivity.getMmscSetting(context, "pref_key_mms_mmsc_port"));
        }
        // Also reached when the user setting is on but its MMSC is empty. A matching access point
        // then replaces the user's proxy and port too, not only the address.
        if (mmscUrl.length() == 0) {
            ApnSettings apn = getApnSettings(context);
            // With no matching access point, any proxy and port the user entered stay in place
            // even though the address is empty.
            if (apn != null) {
                mmscUrl = apn.mmscUrl;
                proxyAddress = apn.proxyAddress;
                port = apn.proxyPort;
            }
        }
        // For example " 8080 " parses to 8080, while "" or "abc" gives -1.
        try {
            proxyPort = Integer.parseInt(port.trim());
        } catch (NumberFormatException e) {
            proxyPort = -1;
        }
    }

    /**
     * Reads the APN table only: it must not ask MessagingPreferenceActivity, which calls back here.
     */
    public static ApnSettings getApnSettings(Context context) {
        // Queries only the current access points and returns the first row that has a non-empty
        // MMSC and a type that is empty, contains "mms" or contains "*". For example "default,mms"
        // is accepted and "default,supl" is skipped. Returns null when nothing matches or the
        // query fails.
        Cursor c = null;
        try {
            c = context.getContentResolver().query(Telephony.Carriers.CONTENT_URI,
                    new String[] { "type", "mmsc", "mmsproxy", "mmsport" }, "current IS NOT NULL", null, null);
            while (c != null && c.moveToNext()) {
                String type = nonNull(c.getString(0));
                String mmsc = nonNull(c.getString(1)).trim();
                if (mmsc.length() > 0 && (type.length() == 0 || type.contains("mms") || type.contains("*"))) {
                    ApnSettings apn = new ApnSettings();
                    apn.mmscUrl = mmsc;
                    apn.proxyAddress = nonNull(c.getString(2)).trim();
                    apn.proxyPort = nonNull(c.getString(3)).trim();
                    return apn;
                }
            }
        } catch (RuntimeException e) {
            // No access to the APN table.
        } finally {
            // Runs on every path, including the early return of a match, so the cursor is always
            // closed.
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    /**
     * Turns a null column or setting into "", so the length and trim calls never meet null.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    public String getMmscUrl() {
        return mmscUrl;
    }

    public String getProxyAddress() {
        return proxyAddress;
    }

    public int getProxyPort() {
        return proxyPort;
    }

    /**
     * Returns the same value as getMmscUrl; getProxy and getPort mirror their counterparts in the
     * same way.
     */
    public String getMmsc() {
        return mmscUrl;
    }

    public String getProxy() {
        return proxyAddress;
    }

    public int getPort() {
        return proxyPort;
    }
}
