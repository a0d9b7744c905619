/*
 * Drives the crash path end to end under Robolectric. The app's default uncaught-exception handler
 * is called directly, and the test checks four results: exactly one report file, a killed process,
 * an exit with status 10, and an alarm that restarts into MessageCrashCollect. The restart intent
 * then builds the collect screen, which must show the report, delete it, copy it to the clipboard
 * and hand it to a send intent. Every call that would exit is wrapped in a catch for
 * SecurityException, and the requested status is read back from TestHost.refusedExit.
 */
package com.brimetia.mms.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.widget.TextView;

import com.brimetia.mms.MmsApp;
import com.brimetia.mms.R;
import com.brimetia.mms.TestHost;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** Crash reports: written on an uncaught exception, shown after the restart. */
@RunWith(RobolectricTestRunner.class)
public class CrashTest {
    /**
     * Robolectric's application for this test. Its files dir holds the message-crash reports, and
     * it supplies the alarm and clipboard services read below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestHost.setUp();
    }

    /** Clicks the view (which ends the app); returns the exit status that the guard refused. */
    private static int clickExiting(MessageCrashCollect screen, int id) {
        // Reset to -1 first, so a click that never tries to exit returns -1 rather than a status
        // left by an earlier call.
        TestHost.refusedExit = -1;
        try {
            screen.findViewById(id).performClick();
        } catch (SecurityException refused) {
        }
        return TestHost.refusedExit;
    }

    private String shown(MessageCrashCollect screen) {
        return ((TextView) screen.findViewById(R.id.exception_content)).getText().toString();
    }

    @Test
    public void uncaughtExceptionIsReportedAndShownAfterRestart() {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue("set by the app at start", handler instanceof CrashHandler);
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom in test"));
        } catch (SecurityException refused) {
        }
        // Only the handler's requested exit status is checked here. The exit itself never happens.
        assertEquals(10, TestHost.refusedExit);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        File[] reports = new File(app.getFilesDir(), "message-crash").listFiles();
        assertEquals(1, reports.length);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The restart travels as the PendingIntent of the next scheduled alarm. Its saved intent
        // must name the collect screen.
        Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(MessageCrashCollect.class.getName(), restart.getComponent().getClassName());

        MessageCrashCollect screen = Robolectric.buildActivity(MessageCrashCollect.class, restart).setup().get();
        assertEquals(CrashHandler.MODE_RELEASE, MmsApp.getRunMode());
        String shown = shown(screen);
        // The shown text starts with the report's file name and a dashed separator, then contains
        // the exception message.
        assertTrue(shown, shown.startsWith(reports[0].getName() + " -----") && shown.contains("boom in test"));
        assertFalse("each report is shown once", reports[0].exists());

        // Even with a null item, the whole shown text lands on the clipboard.
        screen.onContextItemSelected(null);
        assertEquals(shown, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        // Report exits with status 10 as well, after starting a SENDTO intent whose text is
        // exactly what was shown.
        assertEquals(10, clickExiting(screen, R.id.bt_report));
        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, send.getAction());
        assertEquals(shown, send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(screen.isFinishing());

        // Opened without the restart intent, and with the only report already deleted, the screen
        // shows an empty string. Cancel exits with 10 and starts nothing.
        MessageCrashCollect again = Robolectric.buildActivity(MessageCrashCollect.class).setup().get();
        assertEquals("", shown(again));
        assertEquals(10, clickExiting(again, R.id.bt_cancel));
        assertTrue(again.isFinishing());
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }
}
