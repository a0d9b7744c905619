/*
 * Tests the emoji panel's install link and buy-pro link with no purchase state carried over: setUp
 * clears the paid flag in BillingHelper and the cached PremiumManager instance. The first test
 * follows the install link, installs the emoji package while the app runs, and checks that the
 * next panel loads it even though a different package is still named in the preferences. The
 * second test clicks the buy link and detects the purchase flow by its log line under
 * BubbleStyles.LOG_TAG, while the purchase flag stays unset.
 */
package com.brimetia.mms.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.TextView;

import com.brimetia.mms.BubbleStyles;
import com.brimetia.mms.R;
import com.brimetia.mms.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import unnamed.BillingHelper;
import unnamed.PremiumManager;
import unnamed.ResourceUtil;

/** The emoji panel's two links in a fresh app: the plug-in's install link and the buy-pro link. */
@RunWith(RobolectricTestRunner.class)
public class EmojiPluginLinksTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        BillingHelper.setPaidForTest(false);
        // The static instance is cleared by reflection so a manager created by an earlier test is
        // not reused.
        ReflectionHelpers.setStaticField(PremiumManager.class, "instance", null);
    }

    private static EmojiKeyboard openPanel() {
        EmojiKeyboardActivity a = Robolectric.buildActivity(EmojiKeyboardActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (EmojiKeyboard) a.findViewById(R.id.emoji_keyboard);
    }

    /** The link names the plug-in the app loads; installed while the app runs, the next panel shows it. */
    @Test
    public void pluginInstalledFromTheLinkShowsOnNextOpening() throws Exception {
        TestHost.restartEmoji();
        EmojiKeyboard kb = openPanel();
        kb.scrollLayout.getChildAt(0).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        // The link's intent carries the plug-in package as its "id" query parameter.
        assertEquals("com.brimetia.mms.emoji", store.getData().getQueryParameter("id"));

        // A plug-in used once and since removed is still named in the preferences.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_key_old_emoji_pkg", "com.example.gone").commit();
        TestHost.installEmojiPackage();
        // The newly opened panel shows an emoji grid, and the loaded package is the installed one,
        // not the name left in the preferences.
        assertTrue(openPanel().scrollLayout.getChildAt(0) instanceof GridView);
        assertEquals("com.brimetia.mms.emoji", BubbleStyles.emojiPackageName);
    }

    /** Without a visit to the settings hub, the buy link starts the purchase; the stand-in stays unpaid. */
    @Test
    public void buyLinkStartsThePurchaseInAFreshApp() throws Exception {
        TestHost.installEmojiPlugin();
        TextView buy = (TextView) openPanel().scrollLayout.getChildAt(1);
        buy.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        boolean finished = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(BubbleStyles.LOG_TAG)) {
            // |= keeps the result true once any entry under the tag starts with "Purchase
            // finished".
            finished |= item.msg.startsWith("Purchase finished");
        }
        assertTrue("purchase flow ran", finished);
        assertFalse(ResourceUtil.readFlag(app, false));
    }
}
