package renterix.me.core.data.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The phone folders the user picked, one list for each kind (storage type), kept in
 * SharedPreferences.
 */
public class StorageHelper {

	private final SharedPreferences prefs;

	public StorageHelper(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("storage_paths", Context.MODE_PRIVATE);
	}

	public synchronized List<String> getPaths(int type) {
		return new ArrayList<String>(prefs.getStringSet(key(type), new HashSet<String>()));
	}

	public synchronized void addPath(String path, int type) {
		Set<String> set = new HashSet<String>(prefs.getStringSet(key(type), new HashSet<String>()));
		set.add(path);
		prefs.edit().putStringSet(key(type), set).apply();
	}

	public synchronized void removePath(String path, int type) {
		Set<String> set = new HashSet<String>(prefs.getStringSet(key(type), new HashSet<String>()));
		set.remove(path);
		prefs.edit().putStringSet(key(type), set).apply();
	}

	/** Lets the provider drop this helper; the next use makes a new one. */
	public void release() {
		renterix.me.core.data.storage.provider.StorageProvider.release(this);
	}

	private static String key(int type) {
		return "paths_" + type;
	}
}
