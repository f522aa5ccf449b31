package renterix.me.vms.lib.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Copies the app's log lines into app.log in the log folder given to init. Until init runs (or
 * when the file cannot be opened) lines go only to logcat.
 */
public final class LogHelper {
	private static final LogHelper INSTANCE = new LogHelper();
	/** The file is started afresh once it passes this size. */
	private static final long MAX_SIZE = 2L * 1024 * 1024;

	private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS",
			Locale.US);
	private File logFile;

	private LogHelper() {
	}

	public static LogHelper getInstance() {
		return INSTANCE;
	}

	public synchronized void init(Context context, String logDirectory) {
		File dir = new File(logDirectory);
		if (dir.isDirectory() || dir.mkdirs()) {
			logFile = new File(dir, "app.log");
		}
	}

	synchronized void write(String level, String tag, String message) {
		if (logFile == null) {
			return;
		}
		Writer writer = null;
		try {
			writer = new FileWriter(logFile, logFile.length() < MAX_SIZE);
			writer.write(timeFormat.format(new Date()) + " " + level + "/" + tag + ": " + message
					+ "\n");
		} catch (IOException e) {
			logFile = null;
		} finally {
			IoUtils.closeQuietly(writer);
		}
	}
}
