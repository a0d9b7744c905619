/*
 * Drives the settings screens through the shared test helpers, then opens a fresh compose screen
 * on a two-message thread to check what each stored choice does to the rendered rows. Every test
 * first resets shared state, seeds one received and one sent SMS from the same address, and keeps
 * the thread id from the second insert. messages() builds a new activity on each call, so a change
 * stored on a settings screen is seen only by a list built after it. Rows are rendered straight
 * from the list's adapter: position 0 is the received message and position 1 the sent one.
 */
package com.brimetia.mms.ui.iosactivity;

import static com.brimetia.mms.ui.iosactivity.SettingsTestSupport.choose;
import static com.brimetia.mms.ui.iosactivity.SettingsTestSupport.idle;
import static com.brimetia.mms.ui.iosactivity.SettingsTestSupport.open;
import static com.brimetia.mms.ui.iosactivity.SettingsTestSupport.reset;
import static com.brimetia.mms.ui.iosactivity.SettingsTestSupport.toggle;
import static com.brimetia.mms.ui.iosactivity.SettingsTestSupport.unlock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Telephony;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brimetia.mms.R;
import com.brimetia.mms.TestHost;
import com.brimetia.mms.ui.ComposeMessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ResourceUtil;

/** What the settings rows change in a conversation opened afterwards. */
@RunWith(RobolectricTestRunner.class)
public class ConversationSettingsTest {
    /**
     * Application context for the content resolver, resources and private files; set afresh in
     * setUp.
     */
    private Context app;
    /**
     * Thread id returned by the second addSms; both seeded messages share one address, so
     * messages() opens the thread holding both.
     */
    private long thread;

    @Before
    public void setUp() throws Exception {
        reset();
        app = RuntimeEnvironment.getApplication();
        // The inbox message at time 1000 and the sent one at 2000 fix the row order the tests rely
        // on: received first, sent second.
        TestHost.addSms(Telephony.Sms.MESSAGE_TYPE_INBOX, "5551234", "in", 1000L, true);
        thread = TestHost.addSms(Telephony.Sms.MESSAGE_TYPE_SENT, "5551234", "out", 2000L, true);
    }

    /**
     * Runs the full activity lifecycle on the thread each time, then idles so the list can fill
     * before it is returned.
     */
    private ListView messages() {
        ComposeMessageActivity a = Robolectric.buildActivity(ComposeMessageActivity.class,
                ComposeMessageActivity.createIntent(app, thread)).setup().get();
        idle(100);
        return (ListView) a.findViewById(R.id.compose_message_list);
    }

    /**
     * Asks the adapter for a new view with no recycled view, so the row reflects the preferences
     * stored at the time of the call.
     */
    private static View row(ListView list, int p) {
        return list.getAdapter().getView(p, null, list);
    }

    private static TextView text(ListView list, int p, int id) {
        return (TextView) row(list, p).findViewById(id);
    }

    /**
     * Reads, through the Robolectric shadow, the resource id the bubble background was created
     * from, so a style is compared by drawable resource rather than by pixels.
     */
    private int bubble(ListView list, int p) {
        return shadowOf(list.getAdapter().getView(p, null, list).findViewById(R.id.msg_bubble).getBackground())
                .getCreatedFromResId();
    }

    /**
     * Resolves the drawable by name at run time, so expected ids come from the same resources the
     * app uses.
     */
    private int drawable(String name) {
        return ResourceUtil.getResId(app, "drawable", name);
    }

    /** The bubbles are the stored style's, in and out apart; another style on the Bubbles screen shows next. */
    @Test
    public void bubblesFollowTheStoredStyle() {
        ListView list = messages();
        // Before any choice the stored style gives the flat7 pair: the incoming background for row
        // 0 and the outgoing one for row 1.
        assertEquals(drawable("brimetia_sms_intext_flat7_bg"), bubble(list, 0));
        assertEquals(drawable("brimetia_sms_outtext_flat7_bg"), bubble(list, 1));

        unlock();
        // Option 0 of the style list on the Bubbles screen maps to the ios6 pair; the list is
        // rebuilt so the new choice is read.
        choose(open(BubbleColorSettingActivity.class), "pref_title_bubble_style", 0);
        list = messages();
        assertEquals(drawable("brimetia_sms_intext_ios6_bg"), bubble(list, 0));
        assertEquals(drawable("brimetia_sms_outtext_ios6_bg"), bubble(list, 1));
    }

    /** Colours on: the bubbles take the stored bubble colour, their text the stored text colours. */
    @Test
    public void bubbleAndTextColours() {
        unlock();
        BubbleColorSettingActivity s = open(BubbleColorSettingActivity.class);
        // Both colour switches must be on; the expected black filter and the white and black text
        // are the values stored after reset.
        toggle(s, "pref_title_conv_bubble_color_enable");
        toggle(s, "pref_title_conv_bubble_text_color_enable");
        ListView list = messages();
        // The sent row's bubble is tinted black with SRC_ATOP, so the colour replaces the
        // drawable's colours but keeps its alpha shape.
        assertEquals(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP),
                row(list, 1).findViewById(R.id.msg_bubble).getBackground().getColorFilter());
        assertEquals(Color.WHITE, text(list, 1, R.id.msg_body).getCurrentTextColor());
        assertEquals(Color.BLACK, text(list, 0, R.id.msg_body).getCurrentTextColor());
    }

    /** The bubble width and the message text size chosen in their lists. */
    @Test
    public void bubbleWidthAndTextSize() {
        unlock();
        // Option 0 of each list; the asserted 150 px maximum width and text size 14 are what those
        // first options give.
        choose(open(BubbleColorSettingActivity.class), "pref_title_bubble_max_width", 0);
        choose(open(MmsExtraSettingActivity.class), "pref_title_mms_message_font_size", 0);
        ListView list = messages();
        assertEquals(150, text(list, 0, R.id.msg_body).getMaxWidth());
        assertEquals(14f, text(list, 0, R.id.msg_body).getTextSize(), 0.01f);
    }

    /** With the background picture on, the conversation shows the saved picture; off, none. */
    @Test
    public void backgroundPicture() throws Exception {
        // Writes a 20x20 PNG under the private file name the conversation reads. With the switch
        // off, the list has no background even though the file exists.
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
                app.openFileOutput("conv_bk_image.png", Context.MODE_PRIVATE));
        assertNull(messages().getBackground());
        unlock();
        toggle(open(BubbleSettingActivity.class), "pref_title_bubble_enable_bkimage");
        assertTrue(messages().getBackground() instanceof BitmapDrawable);
    }

    /** Times: near messages share one, unless on every message; full dates; the sent time of received ones. */
    @Test
    public void timestamps() {
        // Gives the inbox message a sent time of 600, earlier than its received time of 1000, so
        // the two times can be told apart.
        ContentValues sent = new ContentValues();
        sent.put("date_sent", 600L);
        app.getContentResolver().update(Telephony.Sms.CONTENT_URI, sent, "body='in'", null);
        ListView list = messages();
        // By default the messages at 1000 and 2000 are close enough to share one time, shown only
        // on the first row and formatted as time alone.
        assertEquals(View.VISIBLE, text(list, 0, R.id.msg_date).getVisibility());
        assertEquals(View.GONE, text(list, 1, R.id.msg_date).getVisibility());
        assertEquals(DateUtils.formatDateTime(app, 1000L, DateUtils.FORMAT_SHOW_TIME), text(list, 0, R.id.msg_date).getText());

        unlock();
        MmsTimestampSettingActivity s = open(MmsTimestampSettingActivity.class);
        // Turns on three things: a time on every message, full dates and the sent time. Row 1 then
        // shows its own time, and row 0 shows 600 with both date and time.
        toggle(s, "pref_title_show_timestamp");
        toggle(s, "pref_title_mms_full_timestamp");
        toggle(s, "pref_title_mms_use_sent_timestamp");
        list = messages();
        assertEquals(View.VISIBLE, text(list, 1, R.id.msg_date).getVisibility());
        assertEquals(DateUtils.formatDateTime(app, 600L, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME),
                text(list, 0, R.id.msg_date).getText());
    }
}
