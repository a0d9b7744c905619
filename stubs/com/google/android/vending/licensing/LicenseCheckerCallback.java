package com.google.android.vending.licensing;

/**
 * Stand-in for the Google Play licensing library's callback interface (answers of checkAccess).
 */
public interface LicenseCheckerCallback {
    void allow(int reason);

    void dontAllow(int reason);

    /**
     * The library's interface also defines the ERROR_ codes passed here; this stub has none.
     */
    void applicationError(int errorCode);
}
