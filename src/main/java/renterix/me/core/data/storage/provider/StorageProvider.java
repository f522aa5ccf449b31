package renterix.me.core.data.storage.provider;

import android.content.Context;

import renterix.me.core.data.storage.StorageHelper;

/**
 * Hands out the one StorageHelper.
 */
public final class StorageProvider {

	private static StorageHelper helper;

	private StorageProvider() {
	}

	public static synchronized StorageHelper getStorageHelper(Context context) {
		if (helper == null) {
			helper = new StorageHelper(context);
		}
		return helper;
	}

	public static synchronized void release(StorageHelper released) {
		if (helper == released) {
			helper = null;
		}
	}
}
