package renterix.me.vms.lib.util;

import android.util.Log;

/**
 * The app's log: logcat under the tag "VMS" (or the tag given), copied to the log file once
 * LogHelper is initialised.
 */
public final class Logger {
	private static final String TAG = "VMS";

	private Logger() {
	}

	/** Marks the start of a run in the log. */
	public static void init() {
		info("---- start, pid " + android.os.Process.myPid() + " ----");
	}

	public static void log(String message) {
		write(Log.VERBOSE, "V", TAG, message);
	}

	public static void log(String tag, String message) {
		write(Log.VERBOSE, "V", tag, message);
	}

	public static void debug(String message) {
		write(Log.DEBUG, "D", TAG, message);
	}

	public static void debug(String tag, String message) {
		write(Log.DEBUG, "D", tag, message);
	}

	public static void info(String message) {
		write(Log.INFO, "I", TAG, message);
	}

	public static void warn(String message) {
		write(Log.WARN, "W", TAG, message);
	}

	public static void error(String message) {
		write(Log.ERROR, "E", TAG, message);
	}

	private static void write(int priority, String level, String tag, String message) {
		String text = String.valueOf(message);
		Log.println(priority, tag, text);
		LogHelper.getInstance().write(level, tag, text);
	}
}
