/*
 * Covers app start-up, the premium purchase path, and the licence and old-user records kept
 * through ResourceUtil. Each test starts with fresh providers and a null PremiumManager singleton.
 * tearDown undoes the paid flag, the licence config parameter and the singleton, so one test's
 * outcome cannot reach the next.
 */
package com.brimetia.mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.provider.Settings;

import com.brimetia.mms.ui.EmojiKeyboard;
import com.brimetia.mms.ui.ios.My;
import com.umeng.analytics.MobclickAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Calendar;

import unnamed.BillingHelper;
import unnamed.PremiumManager;
import unnamed.ResourceUtil;

/** The start-up, the pro unlock and the licence record. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        app = RuntimeEnvironment.getApplication();
        resetPremiumManager();
    }

    @After
    public void tearDown() throws Exception {
        BillingHelper.setPaidForTest(false);
        MobclickAgent.setConfigParam("license_check", null);
        resetPremiumManager();
    }

    private static void resetPremiumManager() throws Exception {
        // The singleton lives in a static field that outlives a test, so it is set to null by
        // reflection.
        Field f = PremiumManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static void idle() {
        // Runs the tasks posted to the main looper so far. The tests call it before asserting on
        // the results of asynchronous steps.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startUpFillsMyIdsFromTheBuiltResources() {
        assertTrue(app instanceof MmsApp);
        assertSame(app, MmsApp.getInstance());
        Resources r = app.getResources();
        String pkg = app.getPackageName();
        assertNotEquals(0, My.R.anim.slide_down);
        // A nonzero id is not enough. Each id must equal what a by-name lookup in the built
        // resources returns, which shows the start-up fill used the real names.
        assertEquals(r.getIdentifier("slide_down", "anim", pkg), My.R.anim.slide_down);
        assertNotEquals(0, My.R.layout.ios_abs_setting_activity);
        assertEquals(r.getIdentifier("ios_abs_setting_activity", "layout", pkg), My.R.layout.ios_abs_setting_activity);
        assertEquals(r.getIdentifier("ioslike_listview_item", "drawable", pkg), My.R.drawable.ioslike_listview_item);
    }

    @Test
    public void proUnlockStaysOffUntilAPurchaseThroughPremiumManagerSucceeds() {
        // A fresh install starts with every unlock flag off.
        assertFalse(ResourceUtil.isSetupDone(app, false));
        assertFalse(ResourceUtil.isSettingsEnabled(app));
        assertFalse(ResourceUtil.isInstalled(app));

        PremiumManager pm = PremiumManager.getInstance(app);
        pm.startSetup();
        idle();
        assertFalse(pm.isPremium());

        Activity activity = Robolectric.buildActivity(Activity.class, new Intent()).setup().get();
        // The first flow runs while the test billing reports not paid, so it stands for a
        // cancelled purchase.
        pm.launchUpgradeFlow(activity);
        idle();
        assertFalse("an unpaid (cancelled) purchase unlocks nothing", ResourceUtil.isBuyPro(app, false));

        // Only after the paid flag is set does the same call turn on premium and every flag that
        // ResourceUtil reads.
        BillingHelper.setPaidForTest(true);
        pm.launchUpgradeFlow(activity);
        idle();
        assertTrue(pm.isPremium());
        assertTrue(ResourceUtil.isSetupDone(app, false));
        assertTrue(ResourceUtil.isBuyPro(app, false));
        assertTrue(ResourceUtil.readFlag(app, false));
        assertTrue(ResourceUtil.isSettingsEnabled(app));
        assertTrue(ResourceUtil.isInstalled(app));
    }

    @Test
    public void aRecordedLicenceDenialMakesIsLicensedFalse() {
        // The app counts as licensed by default, until a denial is recorded.
        assertTrue(ResourceUtil.isLicensed(app));
        MobclickAgent.setConfigParam("license_check", "true");
        EmojiKeyboard keyboard = new EmojiKeyboard(app, null);
        // Showing the keyboard while license_check is "true" is what triggers the record; idle
        // lets that work finish.
        keyboard.setKeyboardVisible(true);
        idle();
        assertFalse(ResourceUtil.isLicensed(app));
    }

    @Test
    public void oldUserCheckUnlocksOnlyAListedDevice() {
        // Sets the device id that the old-user record is matched against.
        Settings.System.putString(app.getContentResolver(), Settings.System.ANDROID_ID, "device-42");
        ResourceUtil.markOldUserChecked(app);
        assertFalse(ResourceUtil.isSetupDone(app, false));

        // MONTH counts from zero, so July gives 7 and the key becomes "olduser_record_7".
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        // A JSON record that lists this device id under userid. The finally below clears it even
        // when the check throws.
        MobclickAgent.setConfigParam("olduser_record_" + month, "{\"userid\":[{\"id\":\"device-42\"}]}");
        try {
            ResourceUtil.markOldUserChecked(app);
        } finally {
            MobclickAgent.setConfigParam("olduser_record_" + month, null);
        }
        assertTrue(ResourceUtil.isSetupDone(app, false));
        assertTrue(ResourceUtil.isSettingsEnabled(app));
    }
}
