/*
 * Static wrappers around the default SharedPreferences. Each call looks the store up again through
 * VMSApp.getInstance. Writes use apply, so they reach memory at once and disk in the background.
 */
package renterix.me.vms.common;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import renterix.me.phone.VMSApp;

/**
 * The app's one preference store: the application's default shared preferences, so a key written
 * here is the same key other screens read through PreferenceManager. Needs VMSApp.onCreate to
 * have run.
 */
public final class PrefsHelper {
	private PrefsHelper() {
	}

	private static SharedPreferences prefs() {
		// Needs VMSApp.getInstance to return the running application; called earlier, there is no
		// context to open the store with.
		return PreferenceManager.getDefaultSharedPreferences(VMSApp.getInstance());
	}

	public static String getString(String key, String defValue) {
		return prefs().getString(key, defValue);
	}

	public static void putString(String key, String value) {
		// apply does not wait for the disk, so a read right after this sees the new value but a
		// crash just after may lose it.
		prefs().edit().putString(key, value).apply();
	}

	public static int getInt(String key, int defValue) {
		return prefs().getInt(key, defValue);
	}

	public static void putInt(String key, int value) {
		prefs().edit().putInt(key, value).apply();
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return prefs().getBoolean(key, defValue);
	}

	public static void putBoolean(String key, boolean value) {
		prefs().edit().putBoolean(key, value).apply();
	}
}
