/*
 * Fixed answers: getConfig always returns null and isMmsEnabled always returns true, and the
 * private constructor keeps the class static-only.
 */
package com.brimetia.mms;

/**
 * MMS feature switches. MMS is on; no carrier configuration is loaded, so getConfig() is null and
 * recipients are checked with the plain e-mail/phone rules.
 */
public final class MmsFeatures {

    public static Object getConfig() {
        return null;
    }

    public static boolean isMmsEnabled() {
        return true;
    }

    private MmsFeatures() {
    }
}
