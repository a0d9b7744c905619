/*
 * Appends tagged log lines to a private app file, opening and closing it on every write. init must
 * run first, since writes are silently dropped while no context is stored. All level methods
 * funnel into writeLog, which records only tag and message.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public final class FileLogger {

	private static Context appContext = null;

	/**
	 * Public and mutable, so changing it sends later writes to another file.
	 */
	public static String logFileName = "mymms.log";

	/**
	 * Always true, whatever tag and level.
	 */
	public static boolean isLoggable(String tag, int level) {
		return true;
	}

	public static void init(Context ctx) {
		appContext = ctx;
		writeLog(1, "LogUtil:starttime", System.currentTimeMillis() + "");
	}

	/**
	 * Writes a verbose-level message to the log file.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static int debug(String tag, String msg) {
		return writeLog(Log.VERBOSE, tag, msg);
	}

	public static int info(String tag, String msg) {
		return writeLog(Log.DEBUG, tag, msg);
	}

	public static int warn(String tag, String msg) {
		return writeLog(Log.WARN, tag, msg);
	}
	
	public static int warnWithTrace(String tag, String msg, Throwable err) {
		return writeLog(Log.WARN, tag, msg + "\n" + getStackTraceText(err));
	}

	public static int error(String tag, String msg) {
		return writeLog(Log.ERROR, tag, msg);
	}
	
	public static int errorWithTrace(String tag, String msg, Throwable err) {
		return writeLog(Log.ERROR, tag, msg + "\n" + getStackTraceText(err));
	}
	
	public static String getStackTraceText(Throwable err) {
		return Log.getStackTraceString(err);
	}

	/**
	 * Always returns 0. Each entry starts with a newline: tag "A" and message "b" append "\n[A] |
	 * b". Failures are printed and ignored.
	 */
	public static int writeLog(int level, String tag, String msg) {
		if (appContext != null) {
			try {

				FileOutputStream fos;
				fos = appContext.openFileOutput(logFileName,
						Context.MODE_APPEND | Context.MODE_PRIVATE);
				String logText = "\n[" + tag + "] | " + msg;
				fos.write(logText.getBytes());
				fos.close();
				fos.flush();

				File log = appContext.getFileStreamPath(logFileName);
				// Past 102400 bytes the file is deleted outright, so the next write starts a new
				// file with no earlier lines.
				if (log.length() > 100 * 1024) { //100K max, trunc log.
					log.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return 0;
	}
}
