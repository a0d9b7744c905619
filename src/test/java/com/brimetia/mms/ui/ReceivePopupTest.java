/*
 * Drives the SMS receive path end to end under Robolectric. A hand-built PDU is broadcast, the
 * service the receiver starts is run by hand, and the activity intent it returns is built into the
 * popup or the class-zero screen. Tests then check the inbox provider, the notification manager,
 * the popup's pages and buttons, reminders, auto-delete and which broadcasts are ignored. The
 * popup keeps its pending list, dialog and reminder controller in statics, and the rate limiter is
 * a singleton too, so setUp resets them all reflectively before each test. setStatic is shared
 * with RateLimitTest for the same purpose.
 */
package com.brimetia.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.brimetia.mms.R;
import com.brimetia.mms.TestHost;
import com.brimetia.mms.transaction.SmsReceiverService;
import com.brimetia.mms.ui.ios.IosDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import unnamed.AutoDeleteManager;
import unnamed.RateLimiter;
import unnamed.Recipient;
import unnamed.ScreenLockHelper;
import unnamed.ThreadReadMarker;

/** Receiving an SMS: the store, the notification and the popup. */
@RunWith(RobolectricTestRunner.class)
public class ReceivePopupTest {
    /**
     * Both senders start with "+", so pdu writes them with the 0x91 address type.
     */
    static final String ANN = "+15550001111";
    static final String BOB = "+15550002222";

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // These statics survive between tests in the same JVM, so they are reset each time along
        // with the screen-lock helper and the limiter.
        brimeTiaPopMessage.pendingMessages.clear();
        brimeTiaPopMessage.showPopup = true;
        setStatic(brimeTiaPopMessage.class, "reminderController", null);
        setStatic(brimeTiaPopMessage.class, "popupDialog", null);
        ScreenLockHelper.clear();
        setStatic(RateLimiter.class, "instance", null);
    }

    /**
     * getDeclaredField finds only fields declared on the given class itself, and null as the
     * target works because the field is static.
     */
    static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A GSM SMS-DELIVER PDU in UCS-2 (DCS 0x18 = class 0). */
    public static byte[] pdu(String from, String text, boolean classZero) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);
        out.write(0x04);
        // The length written next counts digits only, without the plus sign.
        String digits = from.replace("+", "");
        out.write(digits.length());
        out.write(from.startsWith("+") ? 0x91 : 0x81);
        // An odd digit count is padded with F, and each pair is written low nibble first: "15"
        // becomes 0x51 and a trailing "1F" becomes 0xF1.
        String d = digits.length() % 2 == 1 ? digits + "F" : digits;
        for (int i = 0; i < d.length(); i += 2) {
            out.write((Character.digit(d.charAt(i + 1), 16) << 4) | Character.digit(d.charAt(i), 16));
        }
        out.write(0x00);
        // 0x18 when a class-zero message is asked for, 0x08 otherwise.
        out.write(classZero ? 0x18 : 0x08);
        out.write(new byte[] { 0x62, 0x10, 0x51, 0x21, 0x43, 0x00, 0x00 });
        // The length byte is the UTF-16BE byte count, two per character here, so "Hello there"
        // gives 22.
        byte[] ud = text.getBytes("UTF-16BE");
        out.write(ud.length);
        out.write(ud);
        return out.toByteArray();
    }

    /** The broadcast as the phone sends it, then the service it starts; returns the activity it opened. */
    Intent receive(String action, String from, String text, boolean classZero) throws Exception {
        // The PDU is wrapped the way the platform broadcasts an SMS: a pdus array plus a 3gpp
        // format extra.
        app.sendBroadcast(new Intent(action).putExtra("pdus", new Object[] { pdu(from, text, classZero) })
                .putExtra("format", "3gpp"));
        idle();
        // Null means the receiver started no service; tests use this to show a broadcast was
        // ignored.
        Intent service = shadowOf(app).getNextStartedService();
        if (service == null) return null;
        assertEquals(SmsReceiverService.class.getName(), service.getComponent().getClassName());
        // The service is created and given one start command by hand because Robolectric only
        // records the startService call.
        Robolectric.buildService(SmsReceiverService.class, service).create().startCommand(0, 1);
        // One second of looper time lets the service's posted work, including any activity start,
        // run to completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // This is null when the message was stored but no screen was opened.
        return shadowOf(app).getNextStartedActivity();
    }

    Intent receive(String from, String text) throws Exception {
        return receive(Telephony.Sms.Intents.SMS_DELIVER_ACTION, from, text, false);
    }

    Cursor inbox(String address) {
        // Sorted newest first, so the first row is the latest message.
        return app.getContentResolver().query(Telephony.Sms.Inbox.CONTENT_URI,
                new String[] { "body", "read", "thread_id" }, "address = ?", new String[] { address }, "date DESC");
    }

    List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    static IosDialog dialog() {
        return (IosDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * pagesLayout holds one child per message, and the view id is looked up inside that page only.
     */
    static TextView pageText(brimeTiaPopMessage p, int page, int id) {
        return (TextView) p.pagesLayout.getChildAt(page).findViewById(id);
    }

    /**
     * A down, a move to the midpoint and an up 40 ms later, all at y 20; going from 300 to 20
     * swipes left toward the next page.
     */
    static void swipe(View v, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 20, 0));
    }

    @Test
    public void incomingSmsIsStoredNotifiedAndPoppedUp() throws Exception {
        Intent popup = receive(ANN, "Hello there");

        // The message must be stored once, unread, in ANN's thread; getOrCreateThreadId returns
        // that existing thread for comparison.
        Cursor c = inbox(ANN);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("Hello there", c.getString(0));
        assertEquals(0, c.getInt(1));
        long thread = Telephony.Threads.getOrCreateThreadId(app, ANN);
        assertEquals(thread, c.getLong(2));
        c.close();

        assertEquals(1, notifications().size());
        // number on the notification is the unread count, 1 after one message.
        assertEquals(1, notifications().get(0).number);

        assertEquals(brimeTiaPopMessage.class.getName(), popup.getComponent().getClassName());
        // The popup intent carries the same thread id that the stored row has.
        assertEquals(thread, popup.getLongExtra("threadid", 0));
        brimeTiaPopMessage p = Robolectric.buildActivity(brimeTiaPopMessage.class, popup).setup().get();
        idle();
        assertTrue(dialog().isShowing());
        assertEquals(ANN, pageText(p, 0, R.id.title_view).getText().toString());
        assertEquals("Hello there", pageText(p, 0, R.id.popup_content_text).getText().toString());
    }

    @Test
    public void classZeroOpensItsOwnScreenSaveStoresCloseDrops() throws Exception {
        // On arrival, a class-zero message is neither stored nor notified; its own screen decides
        // what happens to it.
        Intent zero = receive(Telephony.Sms.Intents.SMS_DELIVER_ACTION, BOB, "Flash", true);
        assertEquals(ClassZeroActivity.class.getName(), zero.getComponent().getClassName());
        assertEquals(0, inbox(BOB).getCount());
        assertTrue(notifications().isEmpty());

        ClassZeroActivity saved = Robolectric.buildActivity(ClassZeroActivity.class, zero).setup().get();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Flash", shadowOf(d).getMessage().toString());
        // Positive stores the message and finishes the screen; the later negative click finishes
        // without storing, so the count stays 1.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(saved.isFinishing());
        Cursor c = inbox(BOB);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("Flash", c.getString(0));
        c.close();

        Intent other = receive(Telephony.Sms.Intents.SMS_DELIVER_ACTION, BOB, "Gone", true);
        ClassZeroActivity closed = Robolectric.buildActivity(ClassZeroActivity.class, other).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(closed.isFinishing());
        assertEquals(1, inbox(BOB).getCount());
    }

    @Test
    public void eachMessageAddsAPageAndSwipesMoveTheDots() throws Exception {
        // Time is shown on the first page and hidden for the second, showing the setting is read
        // per page as it is added.
        prefs.edit().putBoolean("pref_key_message_popup_time", true).commit();
        ActivityController<brimeTiaPopMessage> controller =
                Robolectric.buildActivity(brimeTiaPopMessage.class, receive(ANN, "One")).setup();
        brimeTiaPopMessage p = controller.get();
        idle();
        PageControlView dots = (PageControlView) dialog().findViewById(R.id.pages_pagecontrol);
        TextView time = pageText(p, 0, R.id.popup_time);
        assertEquals(View.VISIBLE, time.getVisibility());
        // Expects an hour of one or two digits, a colon, two minute digits, a space and further
        // text.
        assertTrue(time.getText().toString().matches("\\d{1,2}:\\d\\d .+"));
        // With only one page, a left swipe stays at page 0.
        swipe(p.pagesLayout, 300, 20);
        assertEquals(0, p.pagesLayout.getCurScreen());

        prefs.edit().putBoolean("pref_key_message_popup_time", false).commit();
        // newIntent hands the second message to the running popup, which adds a page instead of
        // opening another activity.
        controller.newIntent(receive(BOB, "Two"));
        idle();
        assertEquals(2, p.pagesLayout.getChildCount());
        assertEquals(2, brimeTiaPopMessage.pendingMessages.size());
        assertEquals(View.GONE, pageText(p, 1, R.id.popup_time).getVisibility());
        assertEquals("Two", pageText(p, 1, R.id.popup_content_text).getText().toString());

        swipe(p.pagesLayout, 300, 20);
        assertEquals(1, p.pagesLayout.getCurScreen());
        // The dot control's private index is read reflectively to show it follows each swipe.
        assertEquals(1, (int) ReflectionHelpers.getField(dots, "currentIndex"));
        swipe(p.pagesLayout, 20, 300);
        assertEquals(0, p.pagesLayout.getCurScreen());
        assertEquals(0, (int) ReflectionHelpers.getField(dots, "currentIndex"));
    }

    @Test
    public void closeMarksReadClearsTheNotificationAndTheEntries() throws Exception {
        Intent popup = receive(ANN, "Read me");
        brimeTiaPopMessage p = Robolectric.buildActivity(brimeTiaPopMessage.class, popup).setup().get();
        idle();
        // The positive button closes the popup: it marks the message read, empties the pending
        // list and clears the notification.
        dialog().getPositiveButton().performClick();
        idle();

        assertTrue(p.isFinishing());
        assertTrue(brimeTiaPopMessage.pendingMessages.isEmpty());
        // The popup's data uri is the stored message, so the read flag is checked on that exact
        // row.
        Cursor c = app.getContentResolver().query(popup.getData(), new String[] { "read" }, null, null, null);
        c.moveToFirst();
        assertEquals(1, c.getInt(0));
        c.close();
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void closeAfterTheScreenWentOffAndOnDismissesTheDialog() throws Exception {
        ActivityController<brimeTiaPopMessage> controller =
                Robolectric.buildActivity(brimeTiaPopMessage.class, receive(ANN, "Later")).setup();
        idle();
        IosDialog shown = dialog();
        // The pause-to-resume cycle stands for the screen going off and on; the dialog shown
        // before it must still be dismissed by close.
        controller.pause().stop().restart().resume();
        shown.getPositiveButton().performClick();
        idle();
        assertTrue(controller.get().isFinishing());
        assertFalse(shown.isShowing());
    }

    @Test
    public void aPopupLeftThroughTheThreadLeavesNoEntryForTheNext() throws Exception {
        // With quick reply on, tapping the title opens the thread and finishes this popup.
        prefs.edit().putBoolean("pref_key_quickreply_switch", true).commit();
        ActivityController<brimeTiaPopMessage> first =
                Robolectric.buildActivity(brimeTiaPopMessage.class, receive(ANN, "Old")).setup();
        idle();
        pageText(first.get(), 0, R.id.title_view).performClick();
        assertTrue(first.get().isFinishing());
        first.pause().stop().destroy();
        // Cleared so the compose intent read later is the one from the second popup, not the
        // thread opened here.
        shadowOf(app).clearNextStartedActivities();

        prefs.edit().putBoolean("pref_key_quickreply_switch", false).commit();
        brimeTiaPopMessage p = Robolectric.buildActivity(brimeTiaPopMessage.class, receive(BOB, "New")).setup().get();
        idle();
        // Only the new message is pending, so the first popup left no entry in the static list.
        assertEquals(1, brimeTiaPopMessage.pendingMessages.size());
        dialog().getNegativeButton().performClick();
        Intent compose = shadowOf(app).getNextStartedActivity();
        assertEquals(Telephony.Threads.getOrCreateThreadId(app, BOB), compose.getLongExtra("thread_id", -1));
        assertTrue(p.isFinishing());
    }

    @Test
    public void replyOpensTheThreadOrSendsAQuickReply() throws Exception {
        long annThread = Telephony.Threads.getOrCreateThreadId(app, ANN);
        brimeTiaPopMessage p = Robolectric.buildActivity(brimeTiaPopMessage.class, receive(ANN, "Hi")).setup().get();
        idle();
        // With quick reply off, the negative button opens ComposeMessageActivity on the sender's
        // thread and finishes the popup.
        dialog().getNegativeButton().performClick();
        Intent compose = shadowOf(app).getNextStartedActivity();
        assertEquals(ComposeMessageActivity.class.getName(), compose.getComponent().getClassName());
        assertEquals(annThread, compose.getLongExtra("thread_id", -1));
        assertTrue(p.isFinishing());

        prefs.edit().putBoolean("pref_key_quickreply_switch", true).putBoolean("pref_key_signature_sms_enable", true)
                .putString("pref_key_signature_content", "-- Bo").commit();
        p = Robolectric.buildActivity(brimeTiaPopMessage.class, receive(ANN, "Lunch?")).setup().get();
        idle();
        TextView title = pageText(p, 0, R.id.title_view);
        // With quick reply on, the title is drawn underlined.
        assertTrue((title.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        // The first press shows the reply field and relabels the button Send; the second press
        // sends the reply.
        dialog().getNegativeButton().performClick();
        assertEquals(View.VISIBLE, p.replyEditText.getVisibility());
        assertEquals("Send", dialog().getNegativeButton().getText().toString());
        p.replyEditText.setText("Yes");
        dialog().getNegativeButton().performClick();
        idle();
        String sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
        // The signature is appended after a newline, and the reply goes to the original sender.
        assertEquals("Yes\n-- Bo", sent);
        assertEquals(ANN, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertTrue(p.isFinishing());

        shadowOf(app).clearNextStartedActivities();
        // An MMS popup is built directly with an MMS uri and empty content; both its icon and its
        // title open the thread.
        Intent mms = new Intent(app, brimeTiaPopMessage.class).putExtra("subject", ANN).putExtra("address", ANN)
                .putExtra("threadid", annThread).putExtra("mmstype", "mms").putExtra("content", "")
                .setData(Uri.parse("content://mms/1"));
        p = Robolectric.buildActivity(brimeTiaPopMessage.class, mms).setup().get();
        idle();
        View icon = p.pagesLayout.getChildAt(0).findViewById(R.id.popup_mms_view);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        assertEquals(annThread, shadowOf(app).getNextStartedActivity().getLongExtra("thread_id", -1));
        pageText(p, 0, R.id.title_view).performClick();
        assertEquals(annThread, shadowOf(app).getNextStartedActivity().getLongExtra("thread_id", -1));
    }

    @Test
    public void reminderPlaysEveryFrequencyMinutesUpToTheCountAndTheScreenWakes() throws Exception {
        final int[] sounds = { 0 };
        // Each media source the player prepares counts as one play, reported with a 10 ms
        // duration.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds[0]++;
            return new ShadowMediaPlayer.MediaInfo(10, 0);
        });
        // The reminder repeats every 2 minutes at most 2 times, and arrival both wakes and unlocks
        // the screen.
        prefs.edit().putBoolean("pref_key_message_enable_reminder", true)
                .putInt("pref_key_message_enable_frequency", 2).putInt("pref_key_message_reminder_number", 2)
                .putBoolean("pref_auto_screen_on_key", true).putBoolean("pref_auto_screen_unlock_key", true).commit();
        Intent popup = receive(ANN, "Wake up");
        // The arrival itself holds a wake lock and plays once.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(1, sounds[0]);

        ActivityController<brimeTiaPopMessage> controller =
                Robolectric.buildActivity(brimeTiaPopMessage.class, popup).setup();
        idle();
        int flags = controller.get().getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD) != 0);

        StringBuilder plays = new StringBuilder();
        // Six TIME_TICK broadcasts stand for six minutes; each tick that plays appends its minute,
        // so "24" means plays at minutes 2 and 4 and none after the count of 2 is used.
        for (int minute = 1; minute <= 6; minute++) {
            int before = sounds[0];
            app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            idle();
            if (sounds[0] > before) plays.append(minute);
        }
        assertEquals("24", plays.toString());

        controller.pause().stop();
        // Stopping the popup unregisters its tick receiver.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_TIME_TICK)).isEmpty());
    }

    @Test
    public void autoDeleteKeepsTheNewestUpToTheLimitAndLockedOnes() throws Exception {
        // The limit is 2 per thread; two older rows are added and the one with body "locked" is
        // then locked.
        prefs.edit().putBoolean("pref_key_auto_delete", true).putInt("pref_key_max_sms_per_thread", 2).commit();
        TestHost.addSms(ANN, "locked", 1000, true);
        TestHost.addSms(ANN, "oldest", 2000, true);
        ContentValues lock = new ContentValues();
        lock.put("locked", 1);
        app.getContentResolver().update(Telephony.Sms.CONTENT_URI, lock, "body = ?", new String[] { "locked" });

        receive(ANN, "new 1");
        receive(ANN, "new 2");
        Cursor c = inbox(ANN);
        StringBuilder left = new StringBuilder();
        while (c.moveToNext()) left.append(c.getString(0)).append(';');
        c.close();
        // After two new messages the thread keeps both new ones plus the locked row, even over the
        // limit of 2, while "oldest" is deleted.
        assertEquals("new 2;new 1;locked;", left.toString());

        // Three MMS rows in thread 7 dated 1 to 3, the first locked; with a limit of 1 the run
        // keeps date 3 and the locked date 1.
        prefs.edit().putInt("pref_key_max_mms_per_thread", 1).commit();
        for (int i = 1; i <= 3; i++) {
            ContentValues mms = new ContentValues();
            mms.put("thread_id", 7);
            mms.put("date", i);
            mms.put("msg_box", 4);
            mms.put("locked", i == 1 ? 1 : 0);
            app.getContentResolver().insert(Telephony.Mms.CONTENT_URI, mms);
        }
        // Auto-delete is run directly for thread 7 because no receive happens for these MMS rows.
        AutoDeleteManager.getMmsStrategy().runAutoDelete(app, 7);
        c = app.getContentResolver().query(Telephony.Mms.CONTENT_URI, new String[] { "date" }, "thread_id = 7",
                null, "date DESC");
        left.setLength(0);
        while (c.moveToNext()) left.append(c.getInt(0)).append(';');
        c.close();
        assertEquals("3;1;", left.toString());
    }

    @Test
    public void unreadCountDrivesTheNotification() throws Exception {
        Uri ann = receive(ANN, "a").getData();
        receive(BOB, "b");
        Notification n = notifications().get(0);
        // Two unread messages from two senders give a counted title and a tap that opens
        // ConversationList.
        assertEquals(2, n.number);
        assertEquals("2 new messages", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(ConversationList.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // Once ANN's message is read, one remains, so the title becomes that sender and the tap
        // opens ComposeMessageActivity.
        ThreadReadMarker.obtain(app, ann, false).markRead();
        n = notifications().get(0);
        assertEquals(1, n.number);
        assertEquals(BOB, n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(ComposeMessageActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void popupFollowsItsSettings() throws Exception {
        prefs.edit().putBoolean("pref_key_auto_pop_message_showcontent", false).commit();
        Intent popup = receive(ANN, "secret");
        // With content hidden, the extra is empty and the page's container is gone.
        assertEquals("", popup.getStringExtra("content"));
        brimeTiaPopMessage p = Robolectric.buildActivity(brimeTiaPopMessage.class, popup).setup().get();
        idle();
        assertEquals(View.GONE, p.pagesLayout.getChildAt(0).findViewById(R.id.popup_container).getVisibility());

        prefs.edit().putBoolean("pref_key_popup_when_locked", false).commit();
        ShadowKeyguardManager keyguard = shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE));
        // Restricted input mode makes the keyguard count as locked; with popups off when locked,
        // the message is stored but no screen opens.
        keyguard.setinRestrictedInputMode(true);
        assertNull(receive(BOB, "locked out"));
        assertEquals(1, inbox(BOB).getCount());

        // With the popup switched off entirely, the message is still stored, bringing BOB's count
        // to 2.
        prefs.edit().putBoolean("pref_key_auto_pop_message", false).commit();
        keyguard.setinRestrictedInputMode(false);
        assertNull(receive(BOB, "no popup"));
        assertEquals(2, inbox(BOB).getCount());
    }

    @Test
    public void smsReceivedIsLeftToTheDeliverCopyWhenDefaultAndBlockedSendersAreDropped() throws Exception {
        // As the default SMS app, SMS_RECEIVED starts no service because the deliver broadcast
        // brings the same message; the deliver broadcast is handled.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        assertNull(receive(Telephony.Sms.Intents.SMS_RECEIVED_ACTION, ANN, "twice", false));
        assertNull(shadowOf(app).getNextStartedService());
        assertNotNull(receive(ANN, "twice"));

        // When another package is the default, SMS_RECEIVED is handled, so ANN has two stored
        // rows.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("other.app");
        assertNotNull(receive(Telephony.Sms.Intents.SMS_RECEIVED_ACTION, ANN, "once", false));
        assertEquals(2, inbox(ANN).getCount());
        // After handling, the service is expected to report not busy yet still running.
        assertFalse(SmsReceiverService.isBusy(app));
        assertTrue(SmsReceiverService.isRunning(app));

        // A blocked sender's message is neither stored nor shown, leaving the count at 2.
        Recipient.get(app, ANN).setBlocked(true);
        assertNull(receive(ANN, "spam"));
        assertEquals(2, inbox(ANN).getCount());
    }
}
