package com.brimetia.mms.ui.iosactivity;

import static com.brimetia.mms.ui.iosactivity.SettingsTestSupport.idle;
import static com.brimetia.mms.ui.iosactivity.SettingsTestSupport.list;
import static com.brimetia.mms.ui.iosactivity.SettingsTestSupport.reset;
import static com.brimetia.mms.ui.iosactivity.SettingsTestSupport.tap;
import static com.brimetia.mms.ui.iosactivity.SettingsTestSupport.unlock;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.widget.ListView;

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
    private Context app;
    private long thread;

    @Before
    public void setUp() throws Exception {
        reset();
        app = RuntimeEnvironment.getApplication();
        TestHost.addSms(Telephony.Sms.MESSAGE_TYPE_INBOX, "5551234", "in", 1000L, true);
        thread = TestHost.addSms(Telephony.Sms.MESSAGE_TYPE_SENT, "5551234", "out", 2000L, true);
    }

    private <T extends Activity> T open(Class<T> c) {
        T a = Robolectric.buildActivity(c).setup().get();
        idle(1000);
        return a;
    }

    /** Taps the row on its screen and the option at position p of the choice list it opens. */
    private void choose(Activity screen, String title, int p) {
        tap(screen, title);
        Intent i = shadowOf(screen).getNextStartedActivity();
        ListView lv = list(Robolectric.buildActivity(ListChoiceActivity.class, i).setup().get(), 0);
        idle(100);
        lv.performItemClick(null, p, p);
    }

    private ListView messages() {
        ComposeMessageActivity a = Robolectric.buildActivity(ComposeMessageActivity.class,
                ComposeMessageActivity.createIntent(app, thread)).setup().get();
        idle(100);
        return (ListView) a.findViewById(R.id.compose_message_list);
    }

    private int bubble(ListView list, int p) {
        return shadowOf(list.getAdapter().getView(p, null, list).findViewById(R.id.msg_bubble).getBackground())
                .getCreatedFromResId();
    }

    private int drawable(String name) {
        return ResourceUtil.getResId(app, "drawable", name);
    }

    /** The bubbles are the stored style's, in and out apart; another style on the Bubbles screen shows next. */
    @Test
    public void bubblesFollowTheStoredStyle() {
        ListView list = messages();
        assertEquals(drawable("brimetia_sms_intext_flat7_bg"), bubble(list, 0));
        assertEquals(drawable("brimetia_sms_outtext_flat7_bg"), bubble(list, 1));

        unlock();
        choose(open(BubbleColorSettingActivity.class), "pref_title_bubble_style", 0);
        list = messages();
        assertEquals(drawable("brimetia_sms_intext_ios6_bg"), bubble(list, 0));
        assertEquals(drawable("brimetia_sms_outtext_ios6_bg"), bubble(list, 1));
    }
}
