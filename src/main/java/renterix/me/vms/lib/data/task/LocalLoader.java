/*
 * Keeps the phone's video library as three sets of full paths in the private "local_videos"
 * preferences: stored folders, videos hidden by encryption and removed videos. Every public method
 * runs its work through submit. Folder contents and counts are always worked out from disk at call
 * time by videos, which drops non-video files and anything in the encrypted or removed sets. get,
 * add and remove copy a stored set, change the copy and write it back under this instance's lock,
 * so two changes on one LocalLoader cannot lose each other's value.
 */
package renterix.me.vms.lib.data.task;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import renterix.me.data.model.DirectoryItem;
import renterix.me.data.model.VideoItem;
import renterix.me.media.model.FileItem;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.service.BaseService;
import renterix.me.vms.lib.service.LoadCallback;
import renterix.me.vms.lib.util.FileUtils;

/**
 * The phone's video library, asynchronously: the folders found to hold videos, the videos of a
 * folder, and the videos taken out of it (encrypted: hidden from the library; removed). All three
 * sets are kept in SharedPreferences.
 */
public class LocalLoader extends BaseService {

	/**
	 * Preference keys of the three path sets.
	 */
	private static final String DIRS = "dirs";
	private static final String ENCRYPTED = "encrypted";
	private static final String REMOVED = "removed";

	private final SharedPreferences prefs;

	public LocalLoader(Context context, LoadCallback listener) {
		super(context, listener);
		prefs = context.getApplicationContext().getSharedPreferences("local_videos", Context.MODE_PRIVATE);
	}

	/** Adds the folders a scan found; the result is the library's folders. */
	public void scanDirectories(ResultCallback<List<DirectoryItem>> callback, final List<String> directories) {
		submit(callback, "scanDirectories", new Callable<List<DirectoryItem>>() {
			@Override
			public List<DirectoryItem> call() {
				// A null list only re-reads the folders. A folder that is already stored is not
				// added twice, because the set ignores duplicates.
				if (directories != null) {
					for (String dir : directories) {
						add(DIRS, dir);
					}
				}
				// Folders with no video left in the library are left out of the result but stay
				// stored, so they show again once a video appears there.
				return directories();
			}
		});
	}

	public void fetchDirectories(ResultCallback<List<DirectoryItem>> callback, boolean showLoading) {
		submit(callback, "fetchDirectories", new Callable<List<DirectoryItem>>() {
			@Override
			public List<DirectoryItem> call() {
				return directories();
			}
		});
	}

	public void clearDirectories(ResultCallback<Boolean> callback) {
		submit(callback, "clearDirectories", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Drops only the folder list. The encrypted and removed sets stay, so those videos
				// remain hidden if the folder is scanned again.
				prefs.edit().remove(DIRS).apply();
				return Boolean.TRUE;
			}
		});
	}

	public void deleteDirectory(ResultCallback<Boolean> callback, final String directory) {
		submit(callback, "deleteDirectory", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// False when the folder was not stored.
				return remove(DIRS, directory);
			}
		});
	}

	/** Hides every video of a folder from the library. */
	public void encrypt(ResultCallback<Boolean> callback, final String directory) {
		submit(callback, "encryptDirectory", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// videos already leaves out hidden and removed files, so only visible ones are
				// added. Files put into the folder later are not covered.
				for (File file : videos(directory)) {
					add(ENCRYPTED, file.getPath());
				}
				return Boolean.TRUE;
			}
		});
	}

	public void addEncryption(ResultCallback<Boolean> callback, final String path) {
		submit(callback, "addEncryption", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// True only when the path was not hidden yet.
				return add(ENCRYPTED, path);
			}
		});
	}

	public void encryptVideo(ResultCallback<Boolean> callback, String name, final String path) {
		// Hands off to addEncryption, so the job runs under the "addEncryption" task name.
		addEncryption(callback, path);
	}

	public void removeVideo(ResultCallback<Boolean> callback, final String path) {
		submit(callback, "removeVideo", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The file on disk is untouched. No method in this class takes a path back out of
				// the removed set.
				return add(REMOVED, path);
			}
		});
	}

	/** The videos taken out of the library by encryption (still on the phone), by path. */
	public void loadEncryptedVideos(ResultCallback<List<VideoItem>> callback) {
		submit(callback, "loadEncryptedVideos", new Callable<List<VideoItem>>() {
			@Override
			public List<VideoItem> call() {
				List<VideoItem> items = new ArrayList<VideoItem>();
				// The TreeSet gives the list in path order. Paths whose file is gone or is not a
				// plain file are skipped but kept in the set.
				for (String path : new java.util.TreeSet<String>(get(ENCRYPTED))) {
					File file = new File(path);
					if (file.isFile()) {
						FileItem fileItem = new FileItem();
						fileItem.setName(file.getName());
						fileItem.setPath(path);
						VideoItem item = new VideoItem();
						// The id is the path's String hash, so one path always gets the same id
						// across loads, though two paths can share an id.
						item.setId(path.hashCode());
						item.setName(file.getName());
						item.setFileItem(fileItem);
						items.add(item);
					}
				}
				return items;
			}
		});
	}

	/** Puts an encrypted video back into the library. */
	public void removeRecord(ResultCallback<Boolean> callback, final String path) {
		submit(callback, "removeRecord", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Only the encrypted set changes, so a path that is also in the removed set stays
				// out of the library.
				return remove(ENCRYPTED, path);
			}
		});
	}

	/** The library's videos of one folder, by name. */
	public void loadDirectory(ResultCallback<List<VideoItem>> callback, final String directory) {
		submit(callback, "loadDirectory", new Callable<List<VideoItem>>() {
			@Override
			public List<VideoItem> call() {
				List<VideoItem> items = new ArrayList<VideoItem>();
				for (File file : videos(directory)) {
					FileItem fileItem = new FileItem();
					fileItem.setName(file.getName());
					fileItem.setPath(file.getPath());
					VideoItem item = new VideoItem();
					item.setId(file.getPath().hashCode());
					item.setName(file.getName());
					item.setFileItem(fileItem);
					items.add(item);
				}
				return items;
			}
		});
	}

	private List<DirectoryItem> directories() {
		List<DirectoryItem> items = new ArrayList<DirectoryItem>();
		for (String dir : get(DIRS)) {
			// Each stored folder is listed from disk here, which costs one listFiles call per
			// folder.
			int count = videos(dir).size();
			if (count > 0) {
				items.add(new DirectoryItem(count, dir));
			}
		}
		return items;
	}

	/** The video files of a folder still in the library, by name. */
	private List<File> videos(String directory) {
		List<File> list = new ArrayList<File>();
		// A null folder, a missing one, or one that cannot be listed gives an empty list rather
		// than an error.
		File[] files = directory == null ? null : new File(directory).listFiles();
		if (files == null) {
			return list;
		}
		// Both sets are read once per call, not once per file.
		Set<String> encrypted = get(ENCRYPTED);
		Set<String> removed = get(REMOVED);
		for (File file : files) {
			if (file.isFile() && FileUtils.isVideo(file.getName()) && !encrypted.contains(file.getPath())
					&& !removed.contains(file.getPath())) {
				list.add(file);
			}
		}
		// File compares by path, and every file here shares one parent, so this sorts by name.
		Collections.sort(list);
		return list;
	}

	private synchronized Set<String> get(String key) {
		// A fresh HashSet is made so the set handed out by the preferences is never changed in
		// place.
		return new HashSet<String>(prefs.getStringSet(key, new HashSet<String>()));
	}

	/**
	 * Synchronized like get, so this read-change-write cannot interleave with another one on this
	 * instance. Calling get inside it is allowed because the lock is reentrant.
	 */
	private synchronized boolean add(String key, String value) {
		Set<String> set = get(key);
		boolean added = set.add(value);
		// The set is written back even when nothing changed. apply updates the in-memory value at
		// once and queues the disk write.
		prefs.edit().putStringSet(key, set).apply();
		return added;
	}

	private synchronized boolean remove(String key, String value) {
		Set<String> set = get(key);
		boolean removed = set.remove(value);
		prefs.edit().putStringSet(key, set).apply();
		return removed;
	}
}
