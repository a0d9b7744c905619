/*
 * Exercises the settings hub, its sub-screens and the row, list and dialog widgets they share.
 * Each test starts from reset state with the default preferences at hand. tearDown clears the paid
 * flag and the online config parameters some tests set, because both are set through static calls
 * and would otherwise carry into the next test. Tests open a screen, tap or toggle a row by its
 * title resource name, and read back the stored preference, the next started intent, the latest
 * dialog or toast, or the layout params. unlock() is called where a row must act, since without it
 * the rows shown here store nothing.
 */
package com.brimetia.mms.ui.iosactivity;

import static com.brimetia.mms.ui.iosactivity.SettingsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimetia.mms.templates.TemplatesListActivity;
import com.brimetia.mms.ui.cb.ClickButtonCb;
import com.brimetia.mms.ui.ios.IosDialog;
import com.brimetia.mms.ui.ios.IosLikeListView;
import com.brimetia.mms.ui.ios.IosLikeRowLayout;
import com.brimetia.mms.ui.ios.IosLikeToggleButton;
import com.brimetia.mms.ui.ios.IosPopupDialog;
import com.brimetia.mms.ui.ios.My;
import com.brimetia.mms.ui.ios.SettingAdapter;
import com.brimetia.mms.ui.ios.SettingInfo;
import com.brimetia.mms.ui.ios.SettingItem;
import com.brimetia.mms.ui.ios.StatusbarService;
import com.umeng.analytics.MobclickAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.BillingHelper;

/** The hub and its sub-screens, switch rows, button rows, About and More apps. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        reset();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    @After
    public void tearDown() {
        BillingHelper.setPaidForTest(false);
        MobclickAgent.setConfigParam("suggestapp", null);
        MobclickAgent.setConfigParam("helptip_num", null);
        MobclickAgent.setConfigParam("helptip_0", null);
        MobclickAgent.setConfigParam("helptip_1", null);
    }

    /**
     * Returns the next intent the activity started; reading it consumes it.
     */
    private Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    // The hub without the unlock: the relative list and the buy-pro list (no suggested apps: 3 rows).
    @Test
    public void hubWithoutUnlockOffersBuyPro() {
        MessageSettingActivity a = open(MessageSettingActivity.class);
        // Without the unlock the hub shows two lists; the second has three rows, with buy pro
        // first, because no suggested apps are configured.
        assertEquals(2, lists(a).getChildCount());
        assertEquals(3, list(a, 1).getAdapter().getCount());
        assertEquals(app.getString(stringId("pref_title_buy_pro")),
                ((SettingInfo) list(a, 1).getAdapter().getItem(0)).getTitle());
        tap(a, "pref_title_buy_pro"); // no store app here: the store's web page
        assertEquals("http://market.android.com/details?id=com.brimetia.mms", next(a).getDataString());
    }

    // The hub with a paid purchase: the billing answer fills all five lists; link rows open their screens.
    @Test
    public void paidHubShowsAllListsAndLinksOpenScreens() {
        // With a paid purchase the hub shows all five lists.
        BillingHelper.setPaidForTest(true);
        MessageSettingActivity a = open(MessageSettingActivity.class);
        assertEquals(5, lists(a).getChildCount());
        tap(a, "pref_title_bubble_setting");
        assertEquals(BubbleSettingActivity.class.getName(), next(a).getComponent().getClassName());
        tap(a, "pref_title_notification_setting");
        assertEquals(NotificationDetailActivity.class.getName(), next(a).getComponent().getClassName());
        tap(a, "about_us_title");
        assertEquals(AboutUsActivity.class.getName(), next(a).getComponent().getClassName());
    }

    // Every sub-screen shows its title and its rows with the stored values.
    @Test
    public void subScreensShowRowsWithValues() {
        Class<?>[] screens = { BubbleSettingActivity.class, BubbleColorSettingActivity.class,
                EmojiSettingActivity.class, MmsTextSettingActivity.class, MmsMultiMediaSettingActivity.class,
                MmsExtraSettingActivity.class, MmsTemplateSettingActivity.class, MmsTimestampSettingActivity.class,
                NotificationDetailActivity.class, AboutUsActivity.class };
        // Expected number of lists for each screen, in the same order as screens.
        int[] groups = { 3, 3, 1, 1, 3, 2, 1, 1, 10, 1 };
        for (int i = 0; i < screens.length; i++) {
            @SuppressWarnings("unchecked")
            Activity a = open((Class<Activity>) screens[i]);
            // The screen's simple name is the failure message, so a wrong count names its screen.
            assertEquals(screens[i].getSimpleName(), groups[i], lists(a).getChildCount());
            assertTrue(((TextView) a.findViewById(My.R.id.ios_title)).getText().length() > 0);
        }
        // Values stored before opening: the interval label must show 10 and the full timestamp
        // toggle be on, while the always-show toggle stays off.
        prefs.edit().putString("pref_key_timestamp_interval", "10").putBoolean("pref_key_mms_full_timestamp", true).commit();
        Activity t = open(MmsTimestampSettingActivity.class);
        assertEquals("10", ((TextView) row(t, "pref_title_timestamp_interval").findViewById(My.R.id.label_footer)).getText().toString());
        assertTrue(((IosLikeToggleButton) row(t, "pref_title_mms_full_timestamp").findViewById(My.R.id.toggle_footer)).isChecked());
        assertFalse(((IosLikeToggleButton) row(t, "pref_title_show_timestamp").findViewById(My.R.id.toggle_footer)).isChecked());
    }

    // Switch rows with the unlock: a toggle stores its switch and does what its callback does.
    @Test
    public void switchesStoreAndAct() {
        unlock();
        MessageSettingActivity a = open(MessageSettingActivity.class);
        // The vibrate switch both stores true and vibrates for 200 ms.
        toggle(a, "pref_title_send_message_vibrate");
        assertTrue(prefs.getBoolean("pref_key_send_message_vibrate", false));
        assertEquals(200, shadowOf((Vibrator) app.getSystemService(Application.VIBRATOR_SERVICE)).getMilliseconds());
        toggle(a, "pref_title_show_statusbar");
        // Idling 400 ms lets the status bar switch's work run, which starts StatusbarService.
        idle(400);
        assertTrue(prefs.getBoolean("pref_key_show_statusbar", false));
        assertEquals(StatusbarService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        NotificationDetailActivity n = open(NotificationDetailActivity.class);
        toggle(n, "pref_title_block_other_smsapp");
        assertTrue(prefs.getBoolean("pref_key_block_other_smsapp", false));
        // Turning on the block switch also leaves the hours interval stored as 0.
        assertEquals("0", prefs.getString("pref_key_timestamp_hours_interval", ""));
        // auto unlock turns on only while popup-when-locked is on
        prefs.edit().putBoolean("pref_key_popup_when_locked", false).putBoolean("pref_auto_screen_unlock_key", false).commit();
        // With popup-when-locked stored off, the auto unlock toggle leaves its key stored as
        // false.
        toggle(n, "pref_auto_unlock_title");
        assertFalse(prefs.getBoolean("pref_auto_screen_unlock_key", true));
    }

    // Switch rows without the unlock: nothing is stored and the switch snaps back.
    @Test
    public void switchSnapsBackWithoutUnlock() {
        MmsTimestampSettingActivity a = open(MmsTimestampSettingActivity.class);
        // Without the unlock, after 500 ms the switch key is still false and the button shows
        // unchecked again.
        toggle(a, "pref_title_show_timestamp");
        idle(500);
        assertFalse(prefs.getBoolean("pref_key_show_timestamp_always", false));
        assertFalse(((IosLikeToggleButton) row(a, "pref_title_show_timestamp").findViewById(My.R.id.toggle_footer)).isChecked());
    }

    // Button rows open their dialog or screen with the unlock, and do nothing without it.
    @Test
    public void buttonRows() {
        MmsExtraSettingActivity e = open(MmsExtraSettingActivity.class);
        tap(e, "pref_title_save_location");
        // Without the unlock, tapping the row shows no dialog.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        unlock();
        tap(e, "pref_title_save_location");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        EditText text = (EditText) shadowOf(d).getView();
        // The dialog is filled with the stored location, download after reset; the positive button
        // saves the edited text.
        assertEquals("download", text.getText().toString());
        text.setText("inbox");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals("inbox", prefs.getString("pref_save_location", ""));

        MmsTemplateSettingActivity t = open(MmsTemplateSettingActivity.class);
        tap(t, "pref_title_templates_manage");
        assertEquals(TemplatesListActivity.class.getName(), next(t).getComponent().getClassName());

        // With the iPhone ring off, the ringtone row opens the system picker, and the uri it
        // returns is stored as a string.
        prefs.edit().putBoolean("pref_key_notifications_iphonering_enable", false).commit();
        NotificationDetailActivity n = open(NotificationDetailActivity.class);
        tap(n, "pref_title_notification_ringtone");
        Intent pick = next(n);
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, pick.getAction());
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        shadowOf(n).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        assertEquals(tone.toString(), prefs.getString("pref_key_ringtone", ""));

        // the emoji subject row names the switch it waits for
        tap(open(EmojiSettingActivity.class), "pref_title_emoji_mms_message_subject");
        assertEquals("Depend on \"" + app.getString(stringId("pref_title_emoji_mms_message")) + "\"", ShadowToast.getTextOfLatestToast());
        // the SIM name row outside a settings screen: the dialog closes without a crash
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        // A text row built by hand and clicked in a plain activity; dismissing the dialog it shows
        // and idling must not throw.
        new ClickButtonCb().onClick(plain, new SettingInfo("custom_simcard", SettingItem.TEXT, null, "", null, stringId("pref_title_custom_simcard"), null), null);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        idle(10);
    }

    // About: version taps toggle the debug option; share, changelog popup and help tips.
    @Test
    public void aboutRows() {
        AboutUsActivity a = open(AboutUsActivity.class);
        // Idles first so the screen's start-up work settles; five version taps 100 ms apart then
        // turn the debug option on.
        idle(2000);
        for (int i = 0; i < 5; i++) {
            tap(a, "about_version_title");
            idle(100);
        }
        assertTrue(prefs.getBoolean("pref_key_debug_option", false));
        assertEquals("Open Debug Option!!", ShadowToast.getTextOfLatestToast());

        tap(a, "about_share_title");
        assertEquals(Intent.ACTION_CHOOSER, next(a).getAction());

        // The changelog row starts the popup activity with its text as the content extra. Building
        // the popup shows its static dialog, and the positive button finishes the activity.
        tap(a, "about_changelog_title");
        Intent log = next(a);
        assertEquals("no any changelog!", log.getStringExtra("content"));
        IosPopupDialog pop = Robolectric.buildActivity(IosPopupDialog.class, log).setup().get();
        assertTrue(IosPopupDialog.dialog.isShowing());
        ((IosDialog) IosPopupDialog.dialog).getPositiveButton().performClick();
        assertTrue(pop.isFinishing());

        // With two tips configured, the help dialog opens on tip 0 and its negative button moves
        // it to tip 1.
        MobclickAgent.setConfigParam("helptip_num", "2");
        MobclickAgent.setConfigParam("helptip_0", "first tip");
        MobclickAgent.setConfigParam("helptip_1", "second tip");
        tap(a, "about_help_title");
        IosDialog tip = (IosDialog) ShadowDialog.getLatestDialog();
        TextView content = (TextView) tip.findViewById(unnamed.ResourceUtil.getResId(app, "id", "popup_content_text"));
        assertEquals("first tip", content.getText().toString());
        tip.getNegativeButton().performClick();
        assertEquals("second tip", content.getText().toString());
        // With a count that is not a whole number, the latest dialog after the tap is no longer
        // the earlier tip dialog.
        MobclickAgent.setConfigParam("helptip_num", "2.5");
        tap(a, "about_help_title");
        assertTrue(ShadowDialog.getLatestDialog() != tip);

        // a popup closed with its screen takes its dialog along
        org.robolectric.android.controller.ActivityController<IosPopupDialog> c = Robolectric.buildActivity(IosPopupDialog.class, log).setup();
        android.app.Dialog shown = IosPopupDialog.dialog;
        // Destroying the popup activity dismisses its dialog and clears the static reference.
        c.destroy();
        assertFalse(shown.isShowing());
        assertEquals(null, IosPopupDialog.dialog);
    }

    // iOS dialogs: stacked buttons are full width and as high as their text, also after a side-by-side
    // iOS 7 dialog; the extra button of a full-screen dialog goes right of the positive one.
    @Test
    public void dialogButtonsArePlaced() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // A mode 1 dialog is laid out first, so the stacked mode 2 layout is checked after another
        // mode's layout.
        dialog(a, 1, false);
        IosDialog stacked = dialog(a, 2, false);
        RelativeLayout.LayoutParams pos = (RelativeLayout.LayoutParams) stacked.getPositiveButton().getLayoutParams();
        RelativeLayout.LayoutParams neg = (RelativeLayout.LayoutParams) stacked.getNegativeButton().getLayoutParams();
        assertEquals(RelativeLayout.LayoutParams.WRAP_CONTENT, pos.height);
        assertTrue(pos.width > 0);
        assertEquals(pos.width, neg.width);
        // The stacked buttons share one positive width, are as high as their content, and the
        // negative one sits below the positive one.
        assertEquals(stacked.getPositiveButton().getId(), neg.getRules()[RelativeLayout.BELOW]);
        IosDialog full = dialog(a, 1, true);
        // The extra button is found by its fixed id and must be laid out right of the positive
        // button.
        RelativeLayout.LayoutParams extra = (RelativeLayout.LayoutParams) full.findViewById(0x1004).getLayoutParams();
        assertEquals(full.getPositiveButton().getId(), extra.getRules()[RelativeLayout.RIGHT_OF]);
    }

    /**
     * Builds a dialog with OK and Cancel buttons; fullScreen drops the icon and adds an extra
     * button. layoutButtons runs after show and an idle, so the buttons are placed on the shown
     * window.
     */
    private static IosDialog dialog(Activity a, int mode, boolean fullScreen) {
        IosDialog d = new IosDialog(a, My.R.style.IPhoneDialog, mode);
        d.setPositiveButton(My.R.string.iphone_dlg_btn_ok_str, null);
        d.setNegativeButton(My.R.string.iphone_dlg_btn_cancel_str, null);
        if (fullScreen) {
            d.setNoIcon(true);
            d.setExtraButton(My.R.string.iphone_dlg_btn_ok_str, null);
        }
        d.show();
        idle(10);
        d.layoutButtons();
        return d;
    }

    // Rows: a row laid out right of its parent's edge keeps its last part inside; the notification
    // row keeps its icon when other rows are drawn; an empty list is 0 high.
    @Test
    public void rowsAndListsKeepTheirShape() {
        IosLikeRowLayout row = new IosLikeRowLayout(app);
        View wide = new View(app);
        row.addView(wide, new LinearLayout.LayoutParams(400, 40));
        // A child 400 wide in a row measured and laid out 300 wide at x 50 must end within the
        // row's width.
        row.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        row.layout(50, 0, 350, 40);
        assertTrue(wide.getRight() <= row.getWidth());

        SettingInfo note = new SettingInfo("notification", SettingItem.LINK, null, "Notification", "", 0, null);
        SettingInfo other = new SettingInfo("other", SettingItem.LINK, null, "Other", "", 0, null);
        ListView lv = new ListView(app);
        SettingAdapter adapter = new SettingAdapter(app, java.util.Arrays.asList(note, other));
        android.graphics.drawable.Drawable icon = new android.graphics.drawable.ColorDrawable(0);
        // The icon is set before any view is made. Rendering the other row first must not take it
        // away: the notification row's header keeps it as the right compound drawable.
        adapter.setNotificationIcon(icon);
        adapter.getView(1, null, lv);
        TextView header = (TextView) adapter.getView(0, null, lv).findViewById(My.R.id.header);
        assertEquals(icon, header.getCompoundDrawables()[2]);

        // A 5 px height is set first, so reading 0 afterwards shows the helper wrote the height
        // for an empty list.
        lv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5));
        lv.setAdapter(new SettingAdapter(app, new java.util.ArrayList()));
        IosLikeListView.setListViewHeightBasedOnChildren(lv);
        assertEquals(0, lv.getLayoutParams().height);
    }

    // Suggested apps from the online config; a tap opens the address or the store page.
    @Test
    public void moreApps() {
        // With no suggestapp config the screen shows no lists.
        assertEquals(0, lists(open(MoreSuggestappActivity.class)).getChildCount());
        MobclickAgent.setConfigParam("suggestapp", "{\"suggestapp\":[{\"title\":\"A\",\"summary\":\"App A\",\"url\":\"http://a.example/\",\"pkg\":\"\"},"
                + "{\"title\":\"B\",\"summary\":\"App B\",\"url\":\"\",\"pkg\":\"com.example.b\"}]}");
        MoreSuggestappActivity a = open(MoreSuggestappActivity.class);
        ListView lv = list(a, 0);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("App B", ((SettingInfo) lv.getAdapter().getItem(1)).getTitle());
        // An entry with an address opens that address; an entry with only a package opens the
        // store page for that package.
        lv.performItemClick(null, 0, 0);
        assertEquals("http://a.example/", next(a).getDataString());
        lv.performItemClick(null, 1, 1);
        assertEquals("http://market.android.com/details?id=com.example.b", next(a).getDataString());
    }
}
