package com.google.android.vending.licensing;

/**
 * Stand-in for the Google Play licensing library's Policy (only the answer code the LicenseChecker
 * stand-in gives).
 */
public interface Policy {
    int NOT_LICENSED = 0x0231;
}
