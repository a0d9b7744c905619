/*
 * Tests the emoji panel inside EmojiKeyboardActivity under different plug-in, pro-unlock and
 * licence-check states. Each test sets that state through TestHost and ResourceUtil before open(),
 * so the panel is built with it. The tests cover the page layout per category, insertion into the
 * edit field, recents kept in the "plugin_emoji_recent_list" preference and reloaded into the
 * static recentEmojis, repeated delete while held, tab and swipe paging, and the static
 * convertEmojiText. The licence-check config parameter is global, so tearDown clears it after
 * every test.
 */
package com.brimetia.mms.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.TextUtils;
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

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.FaceEmojiTable;
import unnamed.NatureEmojiTable;
import unnamed.ResourceUtil;

/** The emoji panel in its host screen, with and without the emoji plug-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EmojiKeyboardTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestHost.setUp();
    }

    @After
    public void tearDown() {
        // withoutProOnlyFirstPageThenBuyLink switches the check on through a static call. Without
        // this reset the next test would run with it still on.
        MobclickAgent.setConfigParam("license_check", null);
    }

    private EmojiKeyboardActivity open() {
        EmojiKeyboardActivity a = Robolectric.buildActivity(EmojiKeyboardActivity.class).setup().get();
        idle();
        return a;
    }

    private static void idle() {
        // Runs only main-thread messages already due, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static EmojiKeyboard keyboard(EmojiKeyboardActivity a) {
        return (EmojiKeyboard) a.findViewById(R.id.emoji_keyboard);
    }

    private static int pages(String[][] table) {
        int perPage = EmojiKeyboard.getEmojisPerPage(RuntimeEnvironment.getApplication());
        // Ceiling division. For example, 50 entries at 20 per page gives (50 + 19) / 20 = 3 pages,
        // and an empty table gives 0.
        return (table.length + perPage - 1) / perPage;
    }

    /**
     * Without the plug-in the panel offers it and the link opens the store; only smileys become
     * pictures then; no licence check runs without the online switch.
     */
    @Test
    public void withoutPluginPanelShowsInstallLinkToStore() throws Exception {
        TestHost.restartEmoji();
        EmojiKeyboardActivity a = open();
        // With the licence-check switch off, the app counts as licensed and shows no refusal
        // toast.
        assertTrue(ResourceUtil.isLicensed(app));
        assertEquals(0, ShadowToast.shownToastCount());
        // Only the smiley code at offset 0 gets a span. The nature emoji stays plain text while
        // the plug-in is absent.
        Spanned shown = (Spanned) EmojiKeyboard.convertEmojiText("[cool] " + NatureEmojiTable.entries[10][1]);
        ImageSpan[] spans = shown.getSpans(0, shown.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0, shown.getSpanStart(spans[0]));
        EmojiKeyboard kb = keyboard(a);
        assertEquals(View.VISIBLE, kb.getVisibility());
        // The only child is the install link; no emoji pages are built.
        assertEquals(1, kb.scrollLayout.getChildCount());
        TextView link = (TextView) kb.scrollLayout.getChildAt(0);
        assertEquals("Install EmojiPlugin for more emojis...", link.getText().toString());
        link.performClick();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://market.android.com/details?id=com.brimetia.mms.emoji", store.getDataString());
    }

    /** Pages of emoji; a tap inserts a picture; recents come back on reopening. */
    @Test
    public void tapInsertsPictureAndRecentsSurviveReopening() throws Exception {
        TestHost.installEmojiPlugin();
        ResourceUtil.setProUnlocked(app, true);
        EmojiKeyboardActivity a = open();
        EmojiKeyboard kb = keyboard(a);
        // With the plug-in and pro unlock, the default smile tab shows every page of the face
        // table.
        assertEquals(pages(FaceEmojiTable.entries), kb.scrollLayout.getChildCount());
        assertTrue(kb.findViewById(R.id.smile).isSelected());
        EditText edit = (EditText) a.findViewById(R.id.emoji_edit);
        edit.setText("hi");
        edit.setSelection(2);
        ((ViewGroup) ((GridView) kb.scrollLayout.getChildAt(0)).getChildAt(3)).getChildAt(0).performClick();
        // The insert happens at the cursor, set to 2, so the emoji's text follows "hi" and carries
        // one image span.
        assertEquals("hi" + FaceEmojiTable.entries[3][1], edit.getText().toString());
        assertEquals(1, edit.getText().getSpans(0, edit.length(), ImageSpan.class).length);

        a.findViewById(R.id.keyboard).performClick();
        assertEquals(View.GONE, kb.getVisibility());
        // Hiding the panel stores the recents as table indexes, here just "3".
        assertEquals("3", PreferenceManager.getDefaultSharedPreferences(app).getString("plugin_emoji_recent_list", ""));
        a.findViewById(R.id.emoji_button).performClick();
        assertEquals(View.VISIBLE, kb.getVisibility());

        // The static list is emptied so the reopened panel has to rebuild the recents from the
        // preference.
        EmojiKeyboard.recentEmojis.clear();
        EmojiKeyboardActivity b = open();
        b.findViewById(R.id.recent).performClick();
        idle();
        GridView recents = (GridView) keyboard(b).scrollLayout.getChildAt(0);
        assertEquals(1, recents.getAdapter().getCount());
        // The recents grid takes item clicks, unlike the category pages, where the cell's child is
        // clicked.
        recents.performItemClick(recents.getChildAt(0), 0, 0);
        assertEquals(FaceEmojiTable.entries[3][1], ((EditText) b.findViewById(R.id.emoji_edit)).getText().toString());
    }

    /** Stored recents come back in their order, past 50 characters too, and hold one page. */
    @Test
    public void recentsKeepTheirOrderAndHoldOnePage() throws Exception {
        TestHost.installEmojiPlugin();
        ResourceUtil.setProUnlocked(app, true);
        // Builds "100,101,…" with exactly one page of indexes. With 20 per page that is 79
        // characters, past the 50 the test's description mentions.
        StringBuilder stored = new StringBuilder("100");
        for (int i = 1; i < EmojiKeyboard.getEmojisPerPage(app); i++) {
            stored.append(',').append(100 + i);
        }
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("plugin_emoji_recent_list", stored.toString()).commit();
        EmojiKeyboardActivity a = open();
        // The reloaded static list joins back to the same string, so order and every entry survive
        // loading.
        assertEquals(stored.toString(), TextUtils.join(",", EmojiKeyboard.recentEmojis));
        ((ViewGroup) ((GridView) keyboard(a).scrollLayout.getChildAt(0)).getChildAt(3)).getChildAt(0).performClick();
        a.findViewById(R.id.keyboard).performClick();
        // The new index 3 goes in front and the oldest entry drops off, so the list stays one page
        // long, for example "3,100,…,118" at 20 per page.
        assertEquals("3," + stored.substring(0, stored.lastIndexOf(",")),
                PreferenceManager.getDefaultSharedPreferences(app).getString("plugin_emoji_recent_list", ""));
    }

    /** The delete key removes one character per tap and keeps deleting while held. */
    @Test
    public void backspaceDeletesAndRepeatsWhileHeld() throws Exception {
        TestHost.installEmojiPlugin();
        EmojiKeyboardActivity a = open();
        EditText edit = (EditText) a.findViewById(R.id.emoji_edit);
        // 16 characters with the cursor at the end, so each delete removes the last one.
        edit.setText("abcdefghijklmnop");
        edit.setSelection(edit.length());
        View del = a.findViewById(R.id.backemoji);
        del.performClick();
        assertEquals("abcdefghijklmno", edit.getText().toString());

        long t = SystemClock.uptimeMillis();
        del.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The key is held for the long-press timeout plus 260 ms. The asserted range of 5 to 10
        // characters removed allows for the repeat timing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 260));
        del.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        int left = edit.length();
        assertTrue("held delete removed " + (15 - left), left <= 10 && left >= 5);
        // 500 ms more after the release must delete nothing, so the repeat stops when the finger
        // lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("stops when let go", left, edit.length());
    }

    /** A tab switches category; a swipe moves a page; each category keeps its page. */
    @Test
    public void tabsSwitchCategoriesAndKeepTheirPage() throws Exception {
        TestHost.installEmojiPlugin();
        ResourceUtil.setProUnlocked(app, true);
        EmojiKeyboardActivity a = open();
        EmojiKeyboard kb = keyboard(a);
        a.findViewById(R.id.flower).performClick();
        idle();
        // kb.currentPage already reads 1 after the flower tab, before any swipe.
        assertEquals(1, kb.currentPage);
        assertEquals(pages(NatureEmojiTable.entries), kb.scrollLayout.getChildCount());

        long t = SystemClock.uptimeMillis();
        // A leftward drag from x = 300 to 100 in 10 ms steps, sent as down, moves and up, moves
        // the scroll layout to the next screen.
        float[] xs = { 300, 280, 220, 160, 100 };
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            kb.scrollLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, xs[i], 50, 0));
        }
        idle();
        assertEquals(1, kb.scrollLayout.getCurScreen());
        a.findViewById(R.id.smile).performClick();
        // Each category keeps its own screen: smile returns to 0 and flower goes back to 1.
        assertEquals(0, kb.scrollLayout.getCurScreen());
        a.findViewById(R.id.flower).performClick();
        assertEquals(1, kb.scrollLayout.getCurScreen());
        // The page control's index is read by reflection, and it follows the restored screen.
        assertEquals(1, (int) ReflectionHelpers.getField(kb.pageControl, "currentIndex"));
    }

    /**
     * Without the pro unlock a category shows its first page and then the buy-pro link. With
     * the licence check switched on, the refused check is recorded and told.
     */
    @Test
    public void withoutProOnlyFirstPageThenBuyLink() throws Exception {
        TestHost.installEmojiPlugin();
        // Switched on before open() so the panel runs the licence check while it is built.
        MobclickAgent.setConfigParam("license_check", "true");
        EmojiKeyboard kb = keyboard(open());
        assertFalse(ResourceUtil.isLicensed(app));
        assertEquals(app.getString(R.string.license_denied), ShadowToast.getTextOfLatestToast());
        // Without the pro unlock, the category shows only its first grid page, followed by the buy
        // link.
        assertEquals(2, kb.scrollLayout.getChildCount());
        assertTrue(kb.scrollLayout.getChildAt(0) instanceof GridView);
        TextView buy = (TextView) kb.scrollLayout.getChildAt(1);
        assertEquals("Pls buy the pro for more emojis support...", buy.getText().toString());
        buy.performClick();
        idle();
        // Clicking buy leaves the flag read by ResourceUtil.readFlag false.
        assertFalse("the billing stand-in never pays", ResourceUtil.readFlag(app, false));
    }

    /** Smiley codes, emoji and the old private-use emoji become pictures in message text. */
    @Test
    public void messageTextShowsSmileysAndEmojiAsPictures() throws Exception {
        TestHost.installEmojiPlugin();
        // Mixes a nature emoji, a smiley code and a private-use character, so each conversion path
        // is exercised once.
        String text = "a " + NatureEmojiTable.entries[10][1] + " b [smile] c \uE415";
        Spanned shown = (Spanned) EmojiKeyboard.convertEmojiText(text);
        // The string is unchanged: pictures are spans laid over the original characters, not
        // replacements.
        assertEquals(text, shown.toString());
        ImageSpan[] spans = shown.getSpans(0, shown.length(), ImageSpan.class);
        assertEquals(3, spans.length);
        for (ImageSpan s : spans) {
            assertNotNull(s.getDrawable());
        }
    }
}
