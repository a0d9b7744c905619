/*
 * Exercises SmsMessageSender against Robolectric's SmsManager shadow and the Telephony SMS
 * provider. Each test calls sendMessage(0) and then checks two things. First, what the shadow
 * recorded (single or multipart, with or without delivery intents). Second, which row landed in
 * the sent box, with its address, thread and status. The shadow's last-sent records are cleared in
 * setUp, so a test that sends nothing finds null.
 */
package com.brimetia.mms.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.telephony.SmsManager;

import com.brimetia.mms.TestHost;
import com.google.iphonestyle.mms.MmsException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class SmsMessageSenderTest {
    private Context context;
    private ShadowSmsManager sms;

    @Before
    public void setUp() {
        TestHost.setUp();
        context = RuntimeEnvironment.getApplication();
        sms = shadowOf(SmsManager.getDefault());
        // Cleared so the assertNull checks only ever see sends from the current test.
        sms.clearLastSentTextMessageParams();
        sms.clearLastSentMultipartTextMessageParams();
    }

    /**
     * Columns are read by index: 0 address, 1 body, 2 thread_id, 3 status.
     */
    private Cursor sent() {
        return context.getContentResolver().query(Telephony.Sms.Sent.CONTENT_URI,
                new String[] { "address", "body", "thread_id", "status" }, null, null, null);
    }

    @Test
    public void newThreadEmptyAddressesSkippedAndStoredInSentBox() throws Exception {
        // Empty and blank addresses are dropped, so only 5551234 is sent to and stored.
        SmsMessageSender sender = new SmsMessageSender(context, new String[] { "", "5551234", " " }, "hello", 0);
        sender.sendMessage(0);
        assertEquals("5551234", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("hello", sms.getLastSentTextMessageParams().getText());
        // The delivery-report preference is not turned on here, so no delivery intent is attached
        // and the row's status is STATUS_NONE.
        assertNull(sms.getLastSentTextMessageParams().getDeliveryIntent());
        Cursor c = sent();
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("5551234", c.getString(0));
        long thread = c.getLong(2);
        assertTrue(thread > 0);
        assertEquals(Telephony.Sms.STATUS_NONE, c.getInt(3));
        c.close();
        // The same address later goes into the same thread.
        new SmsMessageSender(context, new String[] { "5551234" }, "again", 0).sendMessage(0);
        c = sent();
        c.moveToLast();
        assertEquals(thread, c.getLong(2));
        c.close();
    }

    @Test
    public void longTextIsSentInPartsWithReportOnlyWhenPrefOn() throws Exception {
        StringBuilder text = new StringBuilder();
        // Forty items of "word i " give 10×7 + 30×8 = 310 characters. That is more than the 160 of
        // one GSM text, so the message must go out as multipart.
        for (int i = 0; i < 40; i++) {
            text.append("word ").append(i).append(' ');
        }
        new SmsMessageSender(context, new String[] { "5550000" }, text.toString(), 0).sendMessage(0);
        ShadowSmsManager.TextMultipartParams multi = sms.getLastSentMultipartTextMessageParams();
        assertEquals("5550000", multi.getDestinationAddress());
        assertTrue(multi.getParts().size() > 1);
        // The parts joined back must equal the text exactly, so splitting neither drops nor adds
        // characters.
        assertEquals(text.toString(), String.join("", multi.getParts()));
        // Only the last part's delivery intent is checked. With reports off it is null.
        assertNull(multi.getDeliveryIntents().get(multi.getParts().size() - 1));

        // Turning the preference on makes the next send attach a delivery intent and store its row
        // as STATUS_PENDING.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("pref_key_sms_delivery_reports", true).commit();
        new SmsMessageSender(context, new String[] { "5550001" }, "short", 0).sendMessage(0);
        assertNotNull(sms.getLastSentTextMessageParams().getDeliveryIntent());
        Cursor c = context.getContentResolver().query(Telephony.Sms.Sent.CONTENT_URI, new String[] { "status" },
                "address = ?", new String[] { "5550001" }, null);
        c.moveToFirst();
        assertEquals(Telephony.Sms.STATUS_PENDING, c.getInt(0));
        c.close();
    }

    @Test
    public void noAddressOrNoTextIsRefused() {
        // The first sender has only empty or null addresses, the second has null text. Both must
        // throw MmsException before anything is sent or stored.
        for (SmsMessageSender sender : new SmsMessageSender[] {
                new SmsMessageSender(context, new String[] { "", null }, "x", 0),
                new SmsMessageSender(context, new String[] { "5551234" }, null, 0) }) {
            try {
                sender.sendMessage(0);
                fail();
            } catch (MmsException expected) {
            }
        }
        assertNull(sms.getLastSentTextMessageParams());
        Cursor c = sent();
        assertEquals(0, c.getCount());
        c.close();
    }
}
