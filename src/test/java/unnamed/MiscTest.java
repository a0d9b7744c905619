/*
 * Robolectric tests of the update check driven by MobclickAgent config parameters, of
 * DownloadManager's auto-retrieve setting and toasts, and of FileLogger's log file. Each test
 * starts from TestHost.setUp(). Both update parameters are set back to null after each test, so a
 * version set in one test is not seen by the next.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brimetia.mms.R;
import com.brimetia.mms.TestHost;
import com.brimetia.mms.ui.ConversationList;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The update check, the MMS download settings and toasts, the file log. */
@RunWith(RobolectricTestRunner.class)
public class MiscTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestHost.setUp();
    }

    @After
    public void tearDown() {
        MobclickAgent.setConfigParam("lastest_version", null);
        MobclickAgent.setConfigParam("lastest_desc", null);
    }

    /**
     * Runs every task queued on the main looper right now, such as the dialogs and toasts the code
     * under test posts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list's start-up check offers a newer version; ignoring it is kept for that version. */
    @Test
    public void newerVersionIsOfferedAndCanBeIgnored() {
        // A version of 999 is above the app's own, so the start-up check shows the dialog.
        MobclickAgent.setConfigParam("lastest_version", "999");
        MobclickAgent.setConfigParam("lastest_desc", "Faster sending");
        ConversationList list = Robolectric.buildActivity(ConversationList.class).setup().get();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Faster sending", ((TextView) dialog.findViewById(R.id.update_tip_info)).getText().toString());
        ((CheckBox) dialog.findViewById(R.id.update_ignore)).setChecked(true);
        // Ticking the box writes the preference at once, before any button is pressed, under a key
        // built from the offered version, here pref_update_check_ignore_999.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_update_check_ignore_999", false));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The positive button opens the store page for the app's package.
        assertEquals("http://market.android.com/details?id=com.brimetia.mms", store.getDataString());

        // Clearing the recorded dialog means the null check below can only see a dialog that
        // checkUpdate itself opened.
        ShadowAlertDialog.reset();
        AppHelper.checkUpdate(list);
        assertNull("ignored version", ShadowAlertDialog.getLatestAlertDialog());
        // Unlike checkUpdate, this call with true still shows the dialog for the ignored version.
        AppHelper.showUpdateDialog(list, true);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Asked with a toast: the same version says so, no answer says the check timed out.
        MobclickAgent.setConfigParam("lastest_version", String.valueOf(ResourceUtil.getVersionCode(app)));
        AppHelper.checkForUpdate(app, true);
        assertEquals(app.getString(R.string.check_update_noupdate), ShadowToast.getTextOfLatestToast());
        MobclickAgent.setConfigParam("lastest_version", null);
        // With no version parameter at all, the toast reports a timeout rather than "no update".
        AppHelper.checkForUpdate(app, true);
        assertEquals(app.getString(R.string.check_update_timeout), ShadowToast.getTextOfLatestToast());
    }

    /** The auto-retrieve switch is kept and followed, also the roaming rule. */
    @Test
    public void autoRetrieveSettingIsKeptAndFollowed() {
        // Roaming is switched on first, so enabling retrieval below is still held back by the
        // roaming preference.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setIsNetworkRoaming(true);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        DownloadManager dm = DownloadManager.getInstance();
        dm.setEnabled(app, false);
        assertFalse(prefs.getBoolean("pref_key_mms_auto_retrieval", true));
        assertFalse(dm.autoRetrieval);
        dm.setEnabled(app, true);
        assertFalse("roaming, and retrieval while roaming is off", dm.autoRetrieval);
        prefs.edit().putBoolean("pref_key_mms_retrieval_during_roaming", true).commit();
        // Only the preference is written, with no call on dm, yet autoRetrieval changes, so
        // DownloadManager follows preference changes by itself.
        assertTrue(dm.autoRetrieval);
    }

    /** A failed download names the message; error and failure toasts show. */
    @Test
    public void downloadToastsShow() {
        ContentValues v = new ContentValues();
        v.put("sub", "Party photos");
        v.put("msg_box", 1);
        // The inbox row supplies the subject that the failure toast must name.
        Uri mms = app.getContentResolver().insert(Uri.parse("content://mms/inbox"), v);
        DownloadManager dm = DownloadManager.getInstance();
        // The toast is posted rather than shown at once, hence the idle before reading it.
        dm.markState(app, mms, DownloadManager.STATE_PERMANENT_FAILURE);
        idle();
        assertEquals(app.getString(R.string.download_failure_message, "Party photos"), ShadowToast.getTextOfLatestToast());
        dm.showErrorCodeToast(app, R.string.check_update_timeout);
        idle();
        assertEquals(app.getString(R.string.check_update_timeout), ShadowToast.getTextOfLatestToast());
        dm.showDownloadFailedToast(app);
        idle();
        assertEquals(app.getString(R.string.download_failure_notification_title), ShadowToast.getTextOfLatestToast());
    }

    /** Once the app started the log, lines go to mymms.log, which is dropped past 100 KiB. */
    @Test
    public void fileLogWritesAfterStart() throws Exception {
        // No start call is made here, yet the file already holds the start marker line, so this
        // entry follows it after a newline.
        FileLogger.error("t", "m");
        File log = app.getFileStreamPath("mymms.log");
        String text = new String(java.nio.file.Files.readAllBytes(log.toPath()));
        assertTrue(text, text.contains("[LogUtil:starttime] | ") && text.endsWith("\n[t] | m"));
        // Each entry is 60 KiB. After the first one the file holds about 60 KiB and is kept; the
        // second brings it to about 120 KiB, past the 100 KiB limit, and the file is then gone.
        char[] big = new char[60 * 1024];
        java.util.Arrays.fill(big, 'x');
        FileLogger.warn("t", new String(big));
        assertTrue(log.exists());
        FileLogger.warn("t", new String(big));
        assertFalse(log.exists());
    }
}
