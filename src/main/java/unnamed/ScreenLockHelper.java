/*
 * Holds one shared screen wake lock for the popup and makes short, self-expiring ones on demand.
 * Every call also records the application context, which ScreenUnlocker reuses later to wake the
 * screen. acquire, release and clear are synchronized on the class because they share the one lock
 * field.
 */
package unnamed;

import android.content.Context;
import android.os.PowerManager;

/**
 * The popup's wake lock: it turns the screen on while a new message is shown.
 */
public class ScreenLockHelper {
	private static final int FLAGS = PowerManager.SCREEN_BRIGHT_WAKE_LOCK
			| PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE;
	private static PowerManager.WakeLock wakeLock;
	static Context appContext;

	public static synchronized void acquire(Context context) {
		appContext = context.getApplicationContext();
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(FLAGS, "brimetia:popup");
			// The lock is not reference-counted, so repeated acquire calls still hold it once and
			// a single release frees it.
			wakeLock.setReferenceCounted(false);
		}
		wakeLock.acquire();
	}

	public static synchronized void release() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	/** Releases whatever is still held (run 10 s after a popup). */
	public static synchronized void clear() {
		release();
		wakeLock = null;
	}

	/** Turns the screen on for a few seconds. */
	public static void wake(Context context) {
		appContext = context.getApplicationContext();
		PowerManager pm = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
		pm.newWakeLock(FLAGS, "brimetia:wake").acquire(5000);
	}
}
