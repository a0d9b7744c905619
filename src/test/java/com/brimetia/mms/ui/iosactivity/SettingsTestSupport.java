/*
 * Helpers for the Robolectric settings tests. reset() clears shared state, and open() builds an
 * activity and runs the main looper for a second. The row helpers look through every IosListHolder
 * in mainContainer for the row whose getType2 equals the string resource id of a name. tap, row,
 * toggle and choose all go through find, so a name that matches no row fails the test with an
 * AssertionError.
 */
package com.brimetia.mms.ui.iosactivity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brimetia.mms.TestHost;
import com.brimetia.mms.ui.ios.IosListHolder;
import com.brimetia.mms.ui.ios.My;
import com.brimetia.mms.ui.ios.SettingInfo;
import com.brimetia.mms.ui.ios.StatusItemRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import unnamed.BillingHelper;
import unnamed.PremiumManager;
import unnamed.ResourceUtil;

/** Shared steps of the settings tests: fresh singletons, finding lists and rows, tapping them. */
final class SettingsTestSupport {

    /**
     * Nulling the instance fields makes the next getInstance call build fresh singletons, so an
     * unlock or registry state from an earlier test does not carry over; billing is also set back
     * to unpaid.
     */
    static void reset() throws Exception {
        TestHost.setUp();
        BillingHelper.setPaidForTest(false);
        clear(StatusItemRegistry.class, "instance");
        clear(PremiumManager.class, "instance");
    }

    /**
     * Null is passed as the target object, so this works only on static fields.
     */
    private static void clear(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The pro unlock, the way a user gets it: the billing stand-in answers paid to PremiumManager. */
    static void unlock() {
        BillingHelper.setPaidForTest(true);
        PremiumManager.getInstance(RuntimeEnvironment.getApplication()).startSetup();
        // Runs the tasks that startSetup posted to the main looper, so the unlock has taken effect
        // before the caller checks anything.
        idle(10);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static int stringId(String name) {
        return ResourceUtil.getResId(RuntimeEnvironment.getApplication(), "string", name);
    }

    static ViewGroup lists(Activity a) {
        return (ViewGroup) a.findViewById(My.R.id.mainContainer);
    }

    static ListView list(Activity a, int i) {
        return ((IosListHolder) lists(a).getChildAt(i)).getListView();
    }

    /** The list and position of the row titled by the string resource name, on any list. */
    static Object[] find(Activity a, String title) {
        ViewGroup g = lists(a);
        for (int i = 0; i < g.getChildCount(); i++) {
            ListView lv = ((IosListHolder) g.getChildAt(i)).getListView();
            for (int p = 0; p < lv.getAdapter().getCount(); p++) {
                // The first match wins, with lists searched in child order and rows in adapter
                // order.
                if (((SettingInfo) lv.getAdapter().getItem(p)).getType2() == stringId(title))
                    return new Object[] { lv, p };
            }
        }
        throw new AssertionError("no row " + title);
    }

    static void tap(Activity a, String title) {
        Object[] r = find(a, title);
        ((ListView) r[0]).performItemClick(null, (Integer) r[1], (Integer) r[1]);
    }

    /** The row as the list draws it now. */
    static View row(Activity a, String title) {
        Object[] r = find(a, title);
        ListView lv = (ListView) r[0];
        int p = (Integer) r[1];
        // getChildAt counts only laid-out rows, hence the offset; position 7 with first visible 5
        // is child 2. A row that is not laid out gives null, and then the adapter builds a new
        // view that is not attached to the list.
        View v = lv.getChildAt(p - lv.getFirstVisiblePosition());
        return v != null ? v : lv.getAdapter().getView(p, null, lv);
    }

    static <T extends Activity> T open(Class<T> c) {
        T a = Robolectric.buildActivity(c).setup().get();
        idle(1000);
        return a;
    }

    /** Taps the row on its screen and the option at position p of the choice list it opens. */
    static void choose(Activity screen, String title, int p) {
        tap(screen, title);
        // Robolectric records the started intent without launching it, so the choice screen is
        // built by hand from that intent.
        Intent i = shadowOf(screen).getNextStartedActivity();
        ListView lv = list(Robolectric.buildActivity(ListChoiceActivity.class, i).setup().get(), 0);
        idle(100);
        lv.performItemClick(null, p, p);
    }

    static void toggle(Activity a, String title) {
        row(a, title).findViewById(My.R.id.toggle_footer).performClick();
    }
}
