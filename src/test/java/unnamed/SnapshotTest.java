/*
 * One Robolectric test drives compose's snapshot dialog three times on the same activity, picking
 * items 0 (save), 2 (share) and 1 (send as a new message). Send as a new message finishes the
 * activity, so it is picked last.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.brimetia.mms.R;
import com.brimetia.mms.TestHost;
import com.brimetia.mms.ui.ComposeMessageActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The snapshot dialog from compose's options: save, send as a new message, share. */
@RunWith(RobolectricTestRunner.class)
public class SnapshotTest {

    /**
     * Opens options, then snapshot, picks the item and confirms with the positive button. It then
     * runs the looper and returns the dialog so the caller can check that it closed.
     */
    private static AlertDialog choose(ComposeMessageActivity a, int item) {
        a.findViewById(R.id.compose_options_button).performClick();
        a.findViewById(R.id.compose_snapshot).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getListView().performItemClick(null, item, item);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void snapshotIsSavedSentOrShared() {
        TestHost.setUp();
        // Storage is reported mounted before the save, which writes under
        // ResourceUtil.getSnapshotDirectory().
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ComposeMessageActivity a = Robolectric.buildActivity(ComposeMessageActivity.class,
                ComposeMessageActivity.createIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();

        assertTrue(!choose(a, 0).isShowing());
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("Snapshot:" + ResourceUtil.getSnapshotDirectory()) && toast.endsWith(".png"));
        // The toast text after the prefix is the saved file's path, and that file must not be
        // empty.
        assertTrue(new File(toast.substring("Snapshot:".length())).length() > 0);
        // The first broadcast is the media scan request for the saved picture.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());

        choose(a, 2);
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());

        choose(a, 1);
        assertTrue(a.isFinishing());
        Intent compose = shadowOf(a).getNextStartedActivity();
        assertEquals(ComposeMessageActivity.class.getName(), compose.getComponent().getClassName());
        // getLongExtra falls back to 0, so a missing thread_id also fails this check.
        assertEquals(-2L, compose.getLongExtra("thread_id", 0));
    }
}
