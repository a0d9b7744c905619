/*
 * Covers choice rows that hand off to a separate list screen, the screens outside the usual
 * settings pattern, and the parsing of the settings arrays. choices() taps a row, checks that the
 * next started activity is the choice list, and builds that list from the same intent, so it sees
 * the key and options the row sent. checked() reads each option's value as a boolean. The picture
 * picker tests serve a picked image through the nested PickedImages provider, whose static path
 * decides which file the picker sees. The registry test walks every array id between two marker
 * arrays and checks that each parses into rows of six slots.
 */
package com.brimetia.mms.ui.iosactivity;

import static com.brimetia.mms.ui.iosactivity.SettingsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.brimetia.mms.ui.BubbleStyleListActivity;
import com.brimetia.mms.ui.ColorChangeListener;
import com.brimetia.mms.ui.ColorPickerDialog;
import com.brimetia.mms.ui.HcBubbleView;
import com.brimetia.mms.ui.PictureSelectActivity;
import com.brimetia.mms.ui.ios.SettingInfo;
import com.brimetia.mms.ui.ios.StatusItemRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import unnamed.ResourceUtil;

/** Choice rows and their list, the odd screens, the rows' arrays and the checks. */
@RunWith(RobolectricTestRunner.class)
public class SettingsChoiceTest {
    /**
     * Used as the context for resource lookups, the cache dir, the package manager and the licence
     * flag.
     */
    private Application app;
    /**
     * Default shared preferences, the store the choice rows write into; read directly to check
     * what a tap saved.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        reset();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    /** Taps the row on its screen and opens the choice list it asks for. */
    private ListChoiceActivity choices(Activity screen, String title) {
        tap(screen, title);
        Intent i = shadowOf(screen).getNextStartedActivity();
        // Fails here if the row started some other screen, instead of building the wrong activity
        // from its intent.
        assertEquals(ListChoiceActivity.class.getName(), i.getComponent().getClassName());
        ListChoiceActivity l = Robolectric.buildActivity(ListChoiceActivity.class, i).setup().get();
        // Lets posted work run so the list's adapter is filled before the caller reads it.
        idle(100);
        return l;
    }

    /**
     * An option's value is its checked state; String.valueOf followed by parseBoolean turns
     * anything other than the text true, null included, into false.
     */
    private static boolean checked(ListView lv, int p) {
        return Boolean.parseBoolean(String.valueOf(((SettingInfo) lv.getAdapter().getItem(p)).getValue(lv.getContext())));
    }

    // The options with the current one checked; a tap stores it; a custom entry opens its editor.
    @Test
    public void choiceRowStoresTheTappedOption() {
        MmsExtraSettingActivity e = open(MmsExtraSettingActivity.class);
        ListChoiceActivity l = choices(e, "pref_title_enter_key_type");
        ListView lv = list(l, 0);
        // The enter key list offers two options, and after reset the first one is current.
        assertEquals(2, lv.getAdapter().getCount());
        assertTrue(checked(lv, 0));
        // Tapping position 1 stores its value and moves the check, so the same adapter now reports
        // 1 checked and 0 unchecked.
        lv.performItemClick(null, 1, 1);
        assertEquals("Enter", prefs.getString("pref_key_enter_key_type", ""));
        assertTrue(checked(lv, 1));
        assertFalse(checked(lv, 0));

        MmsMultiMediaSettingActivity m = open(MmsMultiMediaSettingActivity.class);
        ListChoiceActivity ua = choices(m, "pref_title_mms_user_agent");
        ListView uv = list(ua, 0);
        // Option 2 of the user agent list is the custom entry; it opens an editor dialog filled
        // with the current agent.
        uv.performItemClick(null, 2, 2);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Android-Mms/2.0", ((EditText) shadowOf(d).getView()).getText().toString());
    }

    // The alert tone list keeps the tone picked and marks it.
    @Test
    public void alertToneListMarksThePickedTone() {
        // Stores the iPhone ring switch as on before the notification screen opens.
        prefs.edit().putBoolean("pref_key_notifications_iphonering_enable", true).commit();
        ListView lv = list(choices(open(NotificationDetailActivity.class), "pref_title_notification_iphonering"), 0);
        // Option 0 stores its asset path and then reads as the checked option.
        lv.performItemClick(null, 0, 0);
        assertEquals("ring/sms-Note.mp3", prefs.getString("pref_key_iphone_ringtone", ""));
        assertTrue(checked(lv, 0));
    }

    // The licence check: after a recorded denial a tap stores nothing.
    @Test
    public void licenceDenialDropsTheChoice() {
        MmsTimestampSettingActivity t = open(MmsTimestampSettingActivity.class);
        ListChoiceActivity l = choices(t, "pref_title_timestamp_interval");
        // With the licence recorded as denied, tapping option 0 leaves the stored interval at 30
        // rather than option 0's 5; once licensed again, the same tap stores 5.
        ResourceUtil.setLicensed(app, false);
        list(l, 0).performItemClick(null, 0, 0);
        assertEquals("30", prefs.getString("pref_key_timestamp_interval", ""));
        ResourceUtil.setLicensed(app, true);
        list(l, 0).performItemClick(null, 0, 0);
        assertEquals("5", prefs.getString("pref_key_timestamp_interval", ""));
    }

    // The bubble style list, the colour picker, the picture picker and the test screen.
    @Test
    public void styleListColourPickerPicturePickerAndTestScreen() throws Exception {
        // With nothing stored the style list is empty; the test screen is only built, to show that
        // it starts up.
        BubbleStyleListActivity b = Robolectric.buildActivity(BubbleStyleListActivity.class).setup().get();
        assertEquals(0, b.getListView().getAdapter().getCount());
        Robolectric.buildActivity(IosTestActivity.class).setup();

        // A one-slot array lets the anonymous listener write the picked colour back to the test.
        final int[] picked = { 0 };
        ColorPickerDialog d = new ColorPickerDialog(open(AboutUsActivity.class), new ColorChangeListener() {
            public void colorChanged(int color) { picked[0] = color; }
        }, 0xff112233);
        d.show();
        // The wheel is found by class simple name and then measured to 300 by 300, so a touch at
        // 150,150 falls in the middle of the measured square.
        View wheel = findWheel(d.getWindow().getDecorView());
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 150, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 150, 150, 0));
        // A down and an up at the middle report the starting colour 0xff112233 back and close the
        // dialog.
        assertEquals(0xff112233, picked[0]);
        assertFalse(d.isShowing());

        File png = new File(app.getCacheDir(), "picked.png");
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(png));
        // The provider's static path is set before registration, since every query answers with
        // that one row.
        PickedImages.path = png.getPath();
        Robolectric.setupContentProvider(PickedImages.class, "picked");
        Intent start = new Intent(app, PictureSelectActivity.class).putExtra("width", 38).putExtra("height", 38)
                .putExtra("filename", "notify_custom.png");
        PictureSelectActivity p = Robolectric.buildActivity(PictureSelectActivity.class, start).setup().get();
        // The picker starts with a chooser. Answering with a uri of the test provider lets it read
        // the file path and save the picture as notify_custom.png, after which it finishes.
        Intent chooser = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(p).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picked/1")));
        assertTrue(p.isFinishing());
        assertNotNull(PictureSelectActivity.loadDrawableFromFile(app, "notify_custom.png"));
    }

    // With a crop tool, the picture goes to it (the picked uri when its file is gone) and comes
    // back into the private file; cancelling a crop with return data (action 100) closes the picker.
    @Test
    public void picturePickerCropsIntoThePrivateFile() throws Exception {
        // Registers a crop activity for the crop action and image type, so the picker finds a crop
        // tool to hand the picture to.
        ResolveInfo tool = new ResolveInfo();
        tool.activityInfo = new ActivityInfo();
        tool.activityInfo.packageName = "crop.tool";
        tool.activityInfo.name = "crop.tool.Crop";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.android.camera.action.CROP").setType("image/*"), tool);
        // Points the provider at a file that does not exist, so the crop request must carry the
        // picked uri itself.
        PickedImages.path = new File(app.getCacheDir(), "gone.png").getPath();
        Robolectric.setupContentProvider(PickedImages.class, "picked");
        Uri picked = Uri.parse("content://picked/1");
        Intent start = new Intent(app, PictureSelectActivity.class).putExtra("width", 40).putExtra("height", 60)
                .putExtra("filename", "conv_bk_image.png");
        PictureSelectActivity p = Robolectric.buildActivity(PictureSelectActivity.class, start).setup().get();
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picked));
        Intent crop = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals(picked, crop.getData());
        // The crop writes to the content uri given as EXTRA_OUTPUT; the test writes a 40 by 60 PNG
        // there, as a crop tool would.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(shadowOf(p).getManagedCursors().isEmpty()); // none closed by hand left for a restart
        shadowOf(p).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertTrue(p.isFinishing());
        assertNotNull(PictureSelectActivity.loadDrawableFromFile(app, "conv_bk_image.png"));

        // Second run with action 100 set on the same start intent; a crop that comes back
        // cancelled then ends the picker.
        p = Robolectric.buildActivity(PictureSelectActivity.class, start.putExtra("action", 100)).setup().get();
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picked));
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(p.isFinishing());
    }

    // The test screen's bubble draws its tail on its own canvas, wherever its parent puts it.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bubbleTailIsDrawnBelowTheBubble() {
        // Side 0 and a 100x60 bubble laid out at y 200. Native graphics mode gives real pixels,
        // and drawing on a canvas of the bubble's own size must still put the tail colour at pixel
        // 25,33.
        HcBubbleView bubble = new HcBubbleView(app);
        bubble.setBubbleSide(0);
        bubble.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        bubble.layout(0, 200, 100, 260);
        Bitmap drawn = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        bubble.draw(new Canvas(drawn));
        assertEquals(0xff00ff99, drawn.getPixel(25, 33));
    }

    /**
     * Depth-first search of the view tree; returns the first view whose class simple name matches,
     * or null when none does.
     */
    private static View findWheel(View v) {
        if (v.getClass().getSimpleName().equals("ColorWheelView"))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View w = findWheel(((ViewGroup) v).getChildAt(i));
                if (w != null)
                    return w;
            }
        return null;
    }

    /** A picked picture, as the media provider describes it (its file path). */
    public static class PickedImages extends ContentProvider {
        /**
         * Shared by every instance and query, and set by each test before setupContentProvider.
         */
        static String path;
        public boolean onCreate() { return true; }
        /**
         * Ignores the uri and all arguments and always returns one row whose DATA column holds
         * path.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
            c.addRow(new Object[] { path });
            return c;
        }
        public String getType(Uri u) { return "image/png"; }
        /**
         * Writes are not supported: insert returns null, and delete and update report 0 rows.
         */
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    // The registry parses every settings array: six slots a row, callbacks built, titles resolved.
    @Test
    public void registryParsesTheSettingsArrays() {
        // The two marker arrays bound a run of array ids; the loop below treats every id strictly
        // between them as a settings array.
        int start = ResourceUtil.getResId(app, "array", "ios_setting_start");
        int end = ResourceUtil.getResId(app, "array", "ios_setting_end");
        assertTrue(end > start);
        StatusItemRegistry r = StatusItemRegistry.getInstance(app, start, end);
        List<?> rows = r.getItems(ResourceUtil.getResId(app, "array", "base_send_receive"));
        SettingInfo link = (SettingInfo) rows.get(0);
        // Row 0 of the send and receive array is a type 1 link whose title and type2 both come
        // from the notification setting title string.
        assertEquals(1, link.getType());
        assertEquals(app.getString(stringId("pref_title_notification_setting")), link.getTitle());
        assertEquals(stringId("pref_title_notification_setting"), link.getType2());
        // Row 2 reads as a stored false, as a switch does after reset.
        assertEquals(Boolean.FALSE, ((SettingInfo) rows.get(2)).getValue(app));
        int total = 0;
        for (int id = start; id < end; id++) {
            TypedArray raw = app.getResources().obtainTypedArray(id);
            // Each row takes six entries of the typed array, so the length must divide by six and
            // the quotient is the row count.
            assertEquals(0, raw.length() % 6);
            List<?> items = r.getItems(id);
            assertEquals(raw.length() / 6, items.size());
            for (Object o : items) {
                SettingInfo s = (SettingInfo) o;
                assertNotNull(s.getKey());
                assertTrue(s.getTitle().length() > 0);
                Object v = s.getValue(app);
                // Type 7 rows are skipped; type 1 rows read as an empty string and every other
                // type as a Boolean.
                if (s.getType() != 7)
                    assertTrue(s.getType() == 1 ? "".equals(v) : v instanceof Boolean);
                // None of the four bubble colour titles may appear as any row's type2.
                assertFalse("hidden-hook title in the arrays", s.getType2() == stringId("pref_title_conv_bubble_recv_color")
                        || s.getType2() == stringId("pref_title_conv_bubble_send_color")
                        || s.getType2() == stringId("pref_title_conv_bubble_recv_text_color")
                        || s.getType2() == stringId("pref_title_conv_bubble_send_text_color"));
                total++;
            }
            // Each typed array is recycled once its length has been read.
            raw.recycle();
        }
        // More than 100 rows must be parsed across all arrays.
        assertTrue(total > 100);
        // An array outside the settings run, such as the interval options, gives null rather than
        // an empty list.
        assertNull(r.getItems(ResourceUtil.getResId(app, "array", "pref_timestamp_interval")));
    }
}
