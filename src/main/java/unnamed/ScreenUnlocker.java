/*
 * Adds lock-screen window flags to an activity, and wakes the screen through the context that
 * ScreenLockHelper last recorded.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * Lets the popup show over the lock screen: its window dismisses an insecure keyguard and turns
 * the screen on. A secure keyguard stays; the flags go with the window.
 */
public class ScreenUnlocker {

	public static void unlock(Context context) {
		// A context that is not an Activity gets no flags and raises no error.
		if (context instanceof Activity) {
			((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
					| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
					| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		}
	}

	/** Wakes the screen through the context the last wake lock was taken with. */
	public static synchronized void wakeScreen() {
		// This does nothing until acquire or wake has run at least once in this process.
		if (ScreenLockHelper.appContext != null) {
			ScreenLockHelper.wake(ScreenLockHelper.appContext);
		}
	}
}
