/*
 * Applies a license check result to the status object: allow marks it licensed, deny marks it
 * unlicensed and hands it the keyboard's context to handle that.
 */
package com.brimetia.mms.ui;

import unnamed.LicenseResultListener;
import unnamed.LicenseStatus;

class LicenseCallback implements LicenseResultListener {
    final EmojiKeyboard keyboard;
    final LicenseStatus licenseStatus;

    LicenseCallback(EmojiKeyboard keyboard, LicenseStatus licenseStatus) {
        this.keyboard = keyboard;
        this.licenseStatus = licenseStatus;
    }
    
    @Override
    public void onAllow(int status) {
        this.licenseStatus.setLicensed(true);
    }

    @Override
    public void onDeny(int status) {
        this.licenseStatus.setLicensed(false);
        this.licenseStatus.handleUnlicensed(this.keyboard.getContext());
    }
   
    /**
     * Errors leave the status unchanged.
     */
    @Override
    public void onError(int status) {
    }
}
