/*
 * Checks the send-rate limit, both through real sends and through the limiter directly. Sends go
 * through SmsMessageSender and are read back from the shadow SmsManager. Past the limit, the
 * limiter's worker starts ConfirmRateLimitActivity and waits for an answer. The test therefore
 * polls for the started activity, clicks a button, then waits until the worker's confirm receiver
 * is gone before checking what was sent. The limiter singleton is cleared reflectively before and
 * after each test, so counts never carry over.
 */
package com.brimetia.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;

import com.brimetia.mms.R;
import com.brimetia.mms.TestHost;
import com.brimetia.mms.transaction.SmsMessageSender;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import unnamed.RateLimiter;

/** Past the send-rate limit a send waits for the user's Yes; after a No it has failed. */
@RunWith(RobolectricTestRunner.class)
public class RateLimitTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        app = RuntimeEnvironment.getApplication();
        // Clearing the cached instance gives each test a limiter with no sends counted.
        ReceivePopupTest.setStatic(RateLimiter.class, "instance", null);
    }

    @After
    public void tearDown() throws Exception {
        ReceivePopupTest.setStatic(RateLimiter.class, "instance", null);
    }

    private void send(String text) throws Exception {
        // The first test relies on each call counting once toward the limit.
        new SmsMessageSender(app, new String[] { "+15550003333" }, text, 0).sendMessage(0);
    }

    private String lastSent() {
        // Returns the text of the most recent message handed to the shadow SmsManager, so a held
        // or failed send leaves the previous text here.
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
    }

    /** Waits for the limiter's worker thread to open the question. */
    private ConfirmRateLimitActivity question() throws Exception {
        // Polls up to 500 times with 10 ms sleeps, about five seconds, because the question is
        // started from another thread and only shows up once the main looper is idled.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                assertEquals(ConfirmRateLimitActivity.class.getName(), started.getComponent().getClassName());
                // The activity is built from the exact started intent, so it sees the same extras.
                return Robolectric.buildActivity(ConfirmRateLimitActivity.class, started).setup().get();
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no question asked");
    }

    /** Waits until the worker has had its answer (its receiver is gone), then runs what it posted. */
    private void answered() throws Exception {
        Intent answer = new Intent("com.brimetia.mms.RATE_LIMIT_CONFIRMED");
        // The worker is treated as done once nothing is registered for the confirm action; the
        // loop gives up after about five seconds.
        for (int i = 0; i < 500 && !shadowOf(app).getReceiversForIntent(answer).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A short sleep and one more idle let the worker post its follow-up and have it run on the
        // main thread.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pastTheLimitTheSendGoesOnOnlyAfterYes() throws Exception {
        for (int i = 0; i < 100; i++) send("m" + i);
        assertEquals("m99", lastSent());

        // The 101st send must wait: lastSent is still m99 while the question is open.
        send("after yes");
        ConfirmRateLimitActivity ask = question();
        assertEquals("m99", lastSent());
        ask.findViewById(R.id.btnRateLimitConfirm).performClick();
        assertTrue(ask.isFinishing());
        answered();
        assertEquals("after yes", lastSent());

        send("after no");
        // On Cancel the text never reaches SmsManager, and the stored row gets type FAILED.
        question().findViewById(R.id.btnRateLimitCancel).performClick();
        answered();
        assertEquals("after yes", lastSent());
        android.database.Cursor c = app.getContentResolver().query(android.provider.Telephony.Sms.CONTENT_URI,
                new String[] { "type" }, "body='after no'", null, null);
        assertTrue(c.moveToFirst());
        assertEquals(android.provider.Telephony.Sms.MESSAGE_TYPE_FAILED, c.getInt(0));
        c.close();

        send("no answer");
        ask = question();
        // With no answer, the question closes itself within 19.5 s of looper time, and the send is
        // dropped as after No.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(19500));
        assertTrue(ask.isFinishing());
        answered();
        assertEquals("after yes", lastSent());
    }

    @Test
    public void theLimitIsOneHundredSendsWithinAnHour() {
        RateLimiter limiter = RateLimiter.getInstance(app);
        // The first 99 updates stay under the limit, and the 100th, 30 minutes later, reaches it.
        // After another 31 minutes, the first 99 are 61 minutes old and drop out of the hour,
        // leaving 1.
        for (int i = 0; i < 99; i++) limiter.update();
        assertFalse(limiter.isLimitSurpassed());
        ShadowSystemClock.advanceBy(Duration.ofMinutes(30));
        limiter.update();
        assertTrue(limiter.isLimitSurpassed());
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31));
        assertFalse(limiter.isLimitSurpassed());
    }
}
