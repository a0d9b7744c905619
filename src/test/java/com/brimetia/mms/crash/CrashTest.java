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

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** Crash reports: written on an uncaught exception, shown after the restart (issue 10, X1). */
@RunWith(RobolectricTestRunner.class)
public class CrashTest {

    /** Runs r with System.exit refused; returns the exit status asked for, or null. */
    private static Integer exitStatus(Runnable r) {
        final Integer[] status = { null };
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int s) {
                status[0] = s;
                throw new SecurityException("exit " + s);
            }
        });
        try {
            r.run();
        } catch (SecurityException e) {
            if (status[0] == null) {
                throw e;
            }
        } finally {
            System.setSecurityManager(old);
        }
        return status[0];
    }

    @Test
    public void uncaughtExceptionIsReportedAndShownAfterRestart() {
        final Application app = RuntimeEnvironment.getApplication();
        final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue("set by the app at start", handler instanceof CrashHandler);
        Integer status = exitStatus(new Runnable() {
            public void run() {
                handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom in test"));
            }
        });
        assertEquals(Integer.valueOf(10), status);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        File[] reports = new File(app.getFilesDir(), "message-crash").listFiles();
        assertEquals(1, reports.length);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(MessageCrashCollect.class.getName(), restart.getComponent().getClassName());

        final MessageCrashCollect screen = Robolectric.buildActivity(MessageCrashCollect.class, restart).setup().get();
        assertEquals(CrashHandler.MODE_RELEASE, MmsApp.getRunMode());
        String shown = ((TextView) screen.findViewById(R.id.exception_content)).getText().toString();
        assertTrue(shown, shown.startsWith(reports[0].getName() + " -----"));
        assertTrue(shown.contains("boom in test"));
        assertFalse("each report is shown once", reports[0].exists());

        screen.onContextItemSelected(null);
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shown, clip.getText().toString());

        assertEquals(Integer.valueOf(10), exitStatus(new Runnable() {
            public void run() {
                screen.findViewById(R.id.bt_report).performClick();
            }
        }));
        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, send.getAction());
        assertEquals(shown, send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void collectShowsEveryReportOldestFirstAndCancelCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "message-crash");
        dir.mkdirs();
        for (String[] r : new String[][] { { "exception-2000.crash", "b=2" }, { "exception-1000.crash", "a=1" },
                { "notes.txt", "c=3" } }) {
            FileOutputStream out = new FileOutputStream(new File(dir, r[0]));
            out.write(r[1].getBytes());
            out.close();
        }
        final MessageCrashCollect screen = Robolectric.buildActivity(MessageCrashCollect.class).setup().get();
        String shown = ((TextView) screen.findViewById(R.id.exception_content)).getText().toString();
        assertTrue(shown, shown.indexOf("exception-1000.crash -----\na=1") < shown.indexOf("exception-2000.crash -----\nb=2"));
        assertTrue(shown.indexOf("exception-1000") >= 0);
        assertFalse(shown.contains("c=3"));
        assertEquals("", CrashHandler.getInstance().getCrashLog(app));

        assertEquals(Integer.valueOf(10), exitStatus(new Runnable() {
            public void run() {
                screen.findViewById(R.id.bt_cancel).performClick();
            }
        }));
        assertTrue(screen.isFinishing());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
