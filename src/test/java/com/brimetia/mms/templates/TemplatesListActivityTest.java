/*
 * Checks that TemplatesListActivity keeps templates across instances. The second child of the
 * input's parent acts as the Add button, and blank input is ignored. A fresh activity reads the
 * same list back through loadTemplates. Clicking a row and confirming the dialog removes the
 * template from both the list and storage.
 */
package com.brimetia.mms.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Templates are added with the Add button, kept in the preferences and deleted. */
@RunWith(RobolectricTestRunner.class)
public class TemplatesListActivityTest {
    @Test
    public void addAndDelete() {
        TemplatesListActivity a = Robolectric.buildActivity(TemplatesListActivity.class).setup().get();
        a.input.setText("On my way");
        ((ViewGroup) a.input.getParent()).getChildAt(1).performClick();
        // Whitespace only: this second click must add nothing, so the count stays at 1.
        a.input.setText("  ");
        ((ViewGroup) a.input.getParent()).getChildAt(1).performClick();
        assertEquals(1, a.listView.getAdapter().getCount());
        assertEquals("[On my way]", TemplatesListActivity.loadTemplates(a).toString());

        TemplatesListActivity again = Robolectric.buildActivity(TemplatesListActivity.class).setup().get();
        assertEquals("On my way", again.listView.getAdapter().getItem(0));
        again.listView.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idle the main looper so work posted by the dialog click runs before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, again.listView.getAdapter().getCount());
        assertTrue(TemplatesListActivity.loadTemplates(a).isEmpty());
    }
}
