/*
 * Thin wrappers sending verbose and error messages to Logcat under one fixed tag.
 */
package unnamed;

import android.util.Log;

public class TestLogger {
	public static void logVerbose(String message) {
		Log.v("LogTest", message);
	}
	
	public static void logError(String message) {
		Log.e("LogTest", message);
	}
}
