/*
 * A Robolectric shadow for SmsManager that answers the subscription id from the default SMS
 * subscription instead of from the phone service.
 */
package com.brimetia.mms;

import android.telephony.SmsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * Test side (robolectric.properties): the default SmsManager asks the phone service, absent here,
 * which subscription it stands for (divideMessage needs it); the default SMS subscription answers.
 */
@Implements(SmsManager.class)
public class DefaultSubscriptionSmsManager extends ShadowSmsManager {
    @Implementation
    protected int getSubscriptionId() {
        // The default id is returned as is, with no lookup of any phone service.
        return SmsManager.getDefaultSmsSubscriptionId();
    }
}
