/*
 * Keeps download jobs in memory and mirrors each one into two SharedPreferences files keyed by
 * save path: one holds the entry serialized and Base64-encoded, the other the source URL. The lazy
 * singleton loads both files once in its constructor. add, update and delete then keep the list
 * and the files in step, all synchronized on the instance. Folder paths for video scanning go to
 * StorageHelper instead.
 */
package renterix.me.vms.lib.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.selvevel.download.job.model.DownloadJob;
import org.selvevel.download.job.model.FileDownloadJob;

import renterix.me.core.data.storage.provider.StorageProvider;
import renterix.me.data.model.DownloadEntry;
import renterix.me.vms.lib.service.ClientStateService;
import renterix.me.vms.lib.store.DownloadStore;

/**
 * The phone's download records (kept in SharedPreferences, one a save path, with their source URL)
 * and the folders to scan for local videos (kept by StorageHelper).
 */
public final class DownloadRecordStore implements DownloadStore {

	private static DownloadRecordStore instance;

	private final SharedPreferences records;
	private final SharedPreferences urls;
	private final Context context;
	private final List<FileDownloadJob> jobs = new ArrayList<FileDownloadJob>();

	private DownloadRecordStore(Context context) {
		// Only the application context is kept, because the singleton outlives the caller.
		Context app = context.getApplicationContext();
		records = app.getSharedPreferences("download_records", Context.MODE_PRIVATE);
		urls = app.getSharedPreferences("download_urls", Context.MODE_PRIVATE);
		this.context = app;
		for (Map.Entry<String, ?> e : records.getAll().entrySet()) {
			// A value that fails to decode is skipped. Its URL is looked up under the same
			// save-path key and may be null.
			DownloadEntry entry = decode((String) e.getValue());
			if (entry != null) {
				jobs.add(new FileDownloadJob(entry, urls.getString(e.getKey(), null)));
			}
		}
	}

	/**
	 * Later calls ignore their context argument and return the first instance.
	 */
	public static synchronized DownloadRecordStore getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadRecordStore(context);
		}
		return instance;
	}

	public static ClientStateService getClientStateService(Context context) {
		return new ClientStateClient(context);
	}

	@Override
	public synchronized List<FileDownloadJob> getDownloaded() {
		// A new list is built on each call, holding the same job objects.
		List<FileDownloadJob> list = new ArrayList<FileDownloadJob>();
		for (FileDownloadJob job : jobs) {
			if (job.getStatus() == DownloadJob.STATUS_FINISHED) {
				list.add(job);
			}
		}
		return list;
	}

	@Override
	public synchronized List<FileDownloadJob> getDownloading() {
		List<FileDownloadJob> list = new ArrayList<FileDownloadJob>();
		for (FileDownloadJob job : jobs) {
			// Any status other than STATUS_FINISHED counts as downloading here.
			if (job.getStatus() != DownloadJob.STATUS_FINISHED) {
				list.add(job);
			}
		}
		return list;
	}

	@Override
	public synchronized void add(FileDownloadJob job) {
		jobs.add(job);
		// The URL is written before update so that both files hold the key. update then records
		// the entry, since the job is already in the list.
		urls.edit().putString(job.getEntry().savePath, job.getUrl()).apply();
		update(job);
	}

	@Override
	public synchronized void update(FileDownloadJob job) {
		// A deleted job is not recorded again.
		if (!jobs.contains(job)) {
			return;
		}
		DownloadEntry entry = job.getEntry();
		// The job's live status is copied into the entry before it is serialized, so the stored
		// record matches the job.
		entry.status = job.getStatus();
		entry.subStatus = job.getSubStatus();
		records.edit().putString(entry.savePath, encode(entry)).apply();
	}

	/** The record goes, and the file it saved with it. */
	@Override
	public synchronized void delete(FileDownloadJob job) {
		jobs.remove(job);
		String key = job.getEntry().savePath;
		// The file's deletion result is not checked, and the records are removed either way.
		new File(key).delete();
		records.edit().remove(key).apply();
		urls.edit().remove(key).apply();
	}

	/** What each recorded download came from: its source path (the record key of its screen). */
	public synchronized HashSet<String> getDownloadPaths() {
		// Null source paths are skipped, and repeats collapse into one entry.
		HashSet<String> set = new HashSet<String>();
		for (FileDownloadJob job : jobs) {
			DownloadEntry entry = job.getEntry();
			addKey(set, entry.sourcePath);
		}
		return set;
	}

	/** Records a folder to scan for local videos (storage type 0). */
	public void addPath(String path) {
		StorageProvider.getStorageHelper(context).addPath(path, 0);
	}

	private static void addKey(Set<String> set, String key) {
		if (key != null) {
			set.add(key);
		}
	}

	private static String encode(DownloadEntry entry) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(entry);
			out.close();
			// NO_WRAP keeps the Base64 on one line, and decode uses the same flag.
			return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static DownloadEntry decode(String text) {
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
			try {
				return (DownloadEntry) in.readObject();
			} finally {
				in.close();
			}
		} catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
			// Bad Base64, a broken stream or an unknown class all give null instead of an error.
			return null;
		}
	}
}
