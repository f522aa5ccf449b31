package renterix.me.vms.lib.util;

import android.content.Context;

import java.io.File;

import renterix.me.phone.VMSApp;

/**
 * The app's own folder (logs, caches, subtitles, screenshots). It lies under the app's external
 * files folder, or its internal files folder when no external storage is mounted, in a folder
 * named by init. The getters create the folder and return null when it cannot be made.
 */
public final class AppSettings {
	private static final AppSettings INSTANCE = new AppSettings();
	private static String appFolder = "app";

	private AppSettings() {
	}

	public static AppSettings getInstance() {
		return INSTANCE;
	}

	public static void init(String folderName) {
		appFolder = folderName;
	}

	/** A folder under the app folder, e.g. getDirectory(context, "/Log"). */
	public static File getDirectory(Context context, String subPath) {
		if (context == null) {
			return null;
		}
		File root = context.getExternalFilesDir(null);
		if (root == null) {
			root = context.getFilesDir();
		}
		File dir = new File(new File(root, appFolder), subPath);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return null;
		}
		return dir;
	}

	/** As getDirectory, for callers without a Context (uses the application). */
	public static File getAppDir(String subPath) {
		return getDirectory(VMSApp.getInstance(), subPath);
	}
}
