// Stand-in for the vendor log library (org.selvevel.libvdmlog.VDMLog): while started, lines go with a time stamp to
// <folder><name>.log (folder and name given to init); they always go to the Android log too.
package org.selvevel.libvdmlog;

import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VDMLog {

	private static final String TAG = "VDMLog";
	private static String file;
	private static Writer out;

	private VDMLog() {
	}

	public static synchronized void init(String folder, String name) {
		file = folder + name + ".log";
	}

	public static synchronized void start() {
		if (out == null && file != null) {
			try {
				out = new FileWriter(file, true);
			} catch (IOException e) {
				Log.w(TAG, "cannot open " + file, e);
			}
		}
	}

	public static synchronized void stop() {
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
			}
			out = null;
		}
	}

	public static void log(String message) {
		write(message);
	}

	public static synchronized void write(String message) {
		Log.i(TAG, String.valueOf(message));
		if (out != null) {
			try {
				String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
				out.write(time + " " + message + "\n");
				out.flush();
			} catch (IOException e) {
				Log.w(TAG, "cannot write " + file, e);
			}
		}
	}
}
