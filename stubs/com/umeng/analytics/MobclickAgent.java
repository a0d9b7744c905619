package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the umeng analytics SDK (events and online configuration). Events go nowhere; the
 * online configuration answers "" for every key unless a test put a value with setConfigParam.
 */
public class MobclickAgent {

    private static final Map<String, String> params = new HashMap<String, String>();

    public static void updateOnlineConfig(Context context) {
    }

    public static String getConfigParams(Context context, String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }

    /** For tests only: the value the online configuration gives for key (null removes it). */
    public static void setConfigParam(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }
}
