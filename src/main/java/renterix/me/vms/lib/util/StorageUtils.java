/*
 * Checks whether external storage is mounted and whether a folder's volume has room for a given
 * number of bytes.
 */
package renterix.me.vms.lib.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

import renterix.me.vms.lib.exception.NoMemoryException;

/**
 * Checks on the phone's storage.
 */
public final class StorageUtils {
	private StorageUtils() {
	}

	public static boolean isSdcardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Throws when the folder's storage has less than size bytes free. */
	public static void ensureSpace(String directory, long size) throws NoMemoryException {
		File dir = new File(directory);
		// StatFs needs an existing path, so a folder not created yet is measured at its nearest
		// existing parent.
		while (dir != null && !dir.exists()) {
			dir = dir.getParentFile();
		}
		if (dir == null) {
			throw new NoMemoryException();
		}
		StatFs stat = new StatFs(dir.getAbsolutePath());
		if (stat.getAvailableBytes() < size) {
			throw new NoMemoryException();
		}
	}
}
