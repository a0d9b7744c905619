package com.brimetia.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.brimetia.mms.R;
import com.brimetia.mms.TestHost;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.EmojiManager;
import unnamed.FaceEmojiTable;
import unnamed.NatureEmojiTable;
import unnamed.ResourceUtil;

/** The emoji panel in its host screen, with and without the emoji plug-in stand-in (issue 8). */
@RunWith(RobolectricTestRunner.class)
public class EmojiKeyboardTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestHost.setUp();
        // The panel keeps its state in statics, which outlive a test.
        for (String name : new String[] { "sharedPrefs", "editText" }) {
            Field f = EmojiKeyboard.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        for (String name : new String[] { "emojiPageCache", "gridPageCache" }) {
            Field f = EmojiKeyboard.class.getDeclaredField(name);
            f.setAccessible(true);
            ((Map) f.get(null)).clear();
        }
        EmojiKeyboard.recentEmojis.clear();
    }

    @After
    public void tearDown() {
        MobclickAgent.setConfigParam("license_check", null);
    }

    private EmojiKeyboardActivity open() {
        ActivityController<EmojiKeyboardActivity> c = Robolectric.buildActivity(EmojiKeyboardActivity.class).setup();
        idle();
        return c.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static EmojiKeyboard keyboard(EmojiKeyboardActivity a) {
        return (EmojiKeyboard) a.findViewById(R.id.emoji_keyboard);
    }

    private static View cell(GridView grid, int i) {
        return ((ViewGroup) grid.getChildAt(i)).getChildAt(0);
    }

    /** E1: without the plug-in the panel offers it, and the link opens the store. */
    @Test
    public void withoutPluginPanelShowsInstallLinkToStore() throws Exception {
        TestHost.restartEmoji();
        EmojiKeyboardActivity a = open();
        EmojiKeyboard kb = keyboard(a);
        assertEquals(View.VISIBLE, kb.getVisibility());
        assertEquals(1, kb.scrollLayout.getChildCount());
        TextView link = (TextView) kb.scrollLayout.getChildAt(0);
        assertEquals("Install EmojiPlugin for more emojis...", link.getText().toString());
        link.performClick();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://market.android.com/details?id=com.example.mms.emoji", store.getDataString());
    }

    /** E1 + E2: pages of emoji with tabs; a tap inserts a picture; recents come back on reopening. */
    @Test
    public void tapInsertsPictureAndRecentsSurviveReopening() throws Exception {
        TestHost.installEmojiPlugin();
        ResourceUtil.setProUnlocked(app, true);
        EmojiKeyboardActivity a = open();
        EmojiKeyboard kb = keyboard(a);
        int perPage = EmojiKeyboard.getEmojisPerPage(app);
        assertEquals((FaceEmojiTable.entries.length + perPage - 1) / perPage, kb.scrollLayout.getChildCount());
        assertTrue(kb.findViewById(R.id.smile).isSelected());
        assertNotNull(kb.findViewById(R.id.recent));
        EditText edit = (EditText) a.findViewById(R.id.emoji_edit);
        edit.setText("hi");
        edit.setSelection(2);
        cell((GridView) kb.scrollLayout.getChildAt(0), 3).performClick();
        assertEquals("hi" + FaceEmojiTable.entries[3][1], edit.getText().toString());
        assertEquals(1, ((Spanned) edit.getText()).getSpans(0, edit.length(), ImageSpan.class).length);

        a.findViewById(R.id.keyboard).performClick();
        assertEquals(View.GONE, kb.getVisibility());
        assertEquals("3", PreferenceManager.getDefaultSharedPreferences(app).getString("plugin_emoji_recent_list", ""));
        a.findViewById(R.id.emoji_button).performClick();
        assertEquals(View.VISIBLE, kb.getVisibility());

        // A new screen reads the kept list back.
        EmojiKeyboard.recentEmojis.clear();
        EmojiKeyboardActivity b = open();
        b.findViewById(R.id.recent).performClick();
        idle();
        GridView recents = (GridView) keyboard(b).scrollLayout.getChildAt(0);
        assertEquals(1, recents.getAdapter().getCount());
        recents.performItemClick(recents.getChildAt(0), 0, 0);
        assertEquals(FaceEmojiTable.entries[3][1], ((EditText) b.findViewById(R.id.emoji_edit)).getText().toString());
    }

    /** E3: the delete key removes one character per tap and keeps deleting while held. */
    @Test
    public void backspaceDeletesAndRepeatsWhileHeld() throws Exception {
        TestHost.installEmojiPlugin();
        EmojiKeyboardActivity a = open();
        EditText edit = (EditText) a.findViewById(R.id.emoji_edit);
        edit.setText("abcdefghijklmnop");
        edit.setSelection(edit.length());
        View del = a.findViewById(R.id.backemoji);
        del.performClick();
        assertEquals("abcdefghijklmno", edit.getText().toString());

        long t = SystemClock.uptimeMillis();
        del.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 260));
        del.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        int left = edit.length();
        assertTrue("held delete removed " + (15 - left), left <= 10 && left >= 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("stops when let go", left, edit.length());
    }

    /** E4: a tab switches category; a swipe moves a page; each category keeps its page. */
    @Test
    public void tabsSwitchCategoriesAndKeepTheirPage() throws Exception {
        TestHost.installEmojiPlugin();
        ResourceUtil.setProUnlocked(app, true);
        EmojiKeyboardActivity a = open();
        EmojiKeyboard kb = keyboard(a);
        a.findViewById(R.id.flower).performClick();
        idle();
        assertEquals(1, kb.currentPage);
        int perPage = EmojiKeyboard.getEmojisPerPage(app);
        assertEquals((NatureEmojiTable.entries.length + perPage - 1) / perPage, kb.scrollLayout.getChildCount());

        ScrollLayout pages = kb.scrollLayout;
        long t = SystemClock.uptimeMillis();
        float[] xs = { 300, 280, 220, 160, 100 };
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pages.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, xs[i], 50, 0));
        }
        idle();
        assertEquals(1, pages.getCurScreen());

        a.findViewById(R.id.smile).performClick();
        assertEquals(0, kb.scrollLayout.getCurScreen());
        a.findViewById(R.id.flower).performClick();
        assertEquals(1, kb.scrollLayout.getCurScreen());
        assertEquals(1, kb.pageControl.getCurrentIndex());
    }

    /** E5: without the pro unlock a category shows its first page and then the buy-pro link. */
    @Test
    public void withoutProOnlyFirstPageThenBuyLink() throws Exception {
        TestHost.installEmojiPlugin();
        EmojiKeyboardActivity a = open();
        EmojiKeyboard kb = keyboard(a);
        assertEquals(2, kb.scrollLayout.getChildCount());
        assertTrue(kb.scrollLayout.getChildAt(0) instanceof GridView);
        TextView buy = (TextView) kb.scrollLayout.getChildAt(1);
        assertEquals("Pls buy the pro for more emojis support...", buy.getText().toString());
        buy.performClick();
        idle();
        assertFalse(ResourceUtil.readFlag(app, false));
        assertEquals(2, kb.scrollLayout.getChildCount());
    }

    /** E6: with the licence check switched on, the refused check is recorded and told. */
    @Test
    public void licenceCheckRefusalIsRecordedAndTold() throws Exception {
        TestHost.installEmojiPlugin();
        assertTrue(ResourceUtil.isLicensed(app));
        MobclickAgent.setConfigParam("license_check", "true");
        open();
        assertFalse(ResourceUtil.isLicensed(app));
        assertEquals(app.getString(R.string.license_denied), ShadowToast.getTextOfLatestToast());
    }

    /** E6: without the online switch no check runs. */
    @Test
    public void noLicenceCheckByDefault() throws Exception {
        TestHost.restartEmoji();
        open();
        assertTrue(ResourceUtil.isLicensed(app));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** E7: smiley codes, emoji and the old private-use emoji become pictures in message text. */
    @Test
    public void messageTextShowsSmileysAndEmojiAsPictures() throws Exception {
        TestHost.installEmojiPlugin();
        String text = "a " + NatureEmojiTable.entries[10][1] + " b [smile] c \uE415";
        Spanned shown = (Spanned) EmojiKeyboard.convertEmojiText(text);
        assertEquals(text, shown.toString());
        ImageSpan[] spans = shown.getSpans(0, shown.length(), ImageSpan.class);
        assertEquals(3, spans.length);
        for (ImageSpan s : spans) {
            assertNotNull(s.getDrawable());
        }
        assertTrue(EmojiManager.getInstance().isNewEmojiSet());
    }

    /** E7: without the plug-in only the smileys become pictures. */
    @Test
    public void withoutPluginOnlySmileysConvert() throws Exception {
        TestHost.restartEmoji();
        Spanned shown = (Spanned) EmojiKeyboard.convertEmojiText("[cool] " + NatureEmojiTable.entries[10][1]);
        ImageSpan[] spans = shown.getSpans(0, shown.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0, shown.getSpanStart(spans[0]));
    }
}
