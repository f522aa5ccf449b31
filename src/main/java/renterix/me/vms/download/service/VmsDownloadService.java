/*
 * Started service that holds at most one running FileDownloadJob and starts the next waiting one
 * from DownloadRecordStore whenever nothing runs. Each onStartCommand applies its action to the
 * store's jobs, matched by savePath, then calls startNext. Job progress arrives through
 * DownloadNotifier in onDownloadEvent, which mirrors every event into the store, posts finished
 * files on VMSApp's bus and frees the running slot when a job ends or pauses. Changes to running
 * are made under the service's monitor, because events come from the job threads.
 */
package renterix.me.vms.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;
import java.util.List;

import jsonrpc.api.client.StringEncoder;

import org.selvevel.download.event.DownloadEvent;
import org.selvevel.download.event.DownloadListener;
import org.selvevel.download.event.DownloadNotifier;
import org.selvevel.download.job.model.DownloadJob;
import org.selvevel.download.job.model.FileDownloadJob;

import renterix.me.core.model.ServerInfo;
import renterix.me.data.model.DownloadEntry;
import renterix.me.data.model.VideoItem;
import renterix.me.media.model.FileItem;
import renterix.me.phone.VMSApp;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.lib.client.DownloadRecordStore;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.ServerManager;

/**
 * Runs the phone's downloads, one at a time in the order they were queued, and keeps the download
 * records up to date. Actions: add_to_download and continue_to_download / pause_to_downlaod (extra
 * downloading_entry), continue_to_download_all_del (extra downloadingList_entry, the save paths to
 * delete). A server ("vms") entry is fetched from http://host:port/download/&lt;source&gt;; a share
 * entry from its source URL. A finished file is announced with "refresh.download.video" (a
 * VideoItem) and "refresh.download.video.path" (its folder).
 */
public class VmsDownloadService extends Service implements DownloadListener {
	/**
	 * Shared record store; getDownloading is the queue that startNext and find read in order.
	 */
	private DownloadRecordStore store;
	/**
	 * The one job this service started that hasn't ended or paused yet; null when idle.
	 */
	private FileDownloadJob running;

	@Override
	public void onCreate() {
		super.onCreate();
		store = DownloadRecordStore.getInstance(this);
		// Registered for the service's whole life, so events from every job come here, not only
		// from the running one.
		DownloadNotifier.getInstance().addListener(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Started only, never bound.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent gives no action, and only startNext runs.
		String action = intent == null ? null : intent.getAction();
		if ("add_to_download".equals(action)) {
			DownloadEntry entry = (DownloadEntry) intent.getSerializableExtra("downloading_entry");
			// A save path that is already queued is ignored, so the same file isn't queued twice.
			// The new job is stored as waiting, and startNext below starts it if the service is
			// idle.
			if (entry != null && find(entry.savePath) == null) {
				entry.status = DownloadJob.STATUS_WAITING;
				store.add(new FileDownloadJob(entry, buildUrl(entry)));
			}
		} else if ("continue_to_download".equals(action)) {
			FileDownloadJob job = find(savePath(intent));
			// A running job is left alone. Any other job is queued again, and started at once if
			// the slot is free; otherwise it waits its turn.
			if (job != null && job.getStatus() != DownloadJob.STATUS_RUNNING) {
				job.queue();
				store.update(job);
				if (running == null) {
					start(job);
				}
			}
		} else if ("pause_to_downlaod".equals(action)) {
			FileDownloadJob job = find(savePath(intent));
			if (job != null) {
				// running isn't cleared here; onDownloadEvent clears it when an event reports the
				// job paused.
				job.pause();
			}
		} else if ("continue_to_download_all_del".equals(action)) {
			List<String> paths = intent.getStringArrayListExtra("downloadingList_entry");
			// A null list does nothing, and paths not in the store are skipped.
			for (int i = 0; paths != null && i < paths.size(); i++) {
				FileDownloadJob job = find(paths.get(i));
				if (job != null) {
					// store.delete is called from onDownloadEvent on a DELETE_DOWNLOAD event, not
					// here.
					job.delete();
				}
			}
		}
		// Runs after every action, so any command also restarts an idle queue.
		startNext();
		// The system doesn't restart the service after killing it; the stored records keep the
		// queue for the next start.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		DownloadNotifier.getInstance().removeListener(this);
		if (running != null) {
			// Paused rather than deleted, so the job stays in the store and continue_to_download
			// can resume it.
			running.pause();
		}
		super.onDestroy();
	}

	/** Runs on the job's thread; the records are written there, the app is told on its main thread. */
	@Override
	public void onDownloadEvent(DownloadEvent event) {
		// Events carrying anything other than a FileDownloadJob are ignored.
		if (!(event.getData() instanceof FileDownloadJob)) {
			return;
		}
		FileDownloadJob job = (FileDownloadJob) event.getData();
		String action = event.getAction();
		if (DownloadEvent.DELETE_DOWNLOAD.equals(action)) {
			store.delete(job);
		} else {
			// Every other event, progress included, rewrites the job's record, so the store
			// follows each update.
			store.update(job);
		}
		// Only success is announced to the app.
		if (DownloadEvent.DOWNLOAD_SUCCESS.equals(action)) {
			announce(job.getEntry());
		}
		// The slot is freed on any event other than start or update, and on a start or update that
		// already reports paused. Success, failure or delete free it; a progress update of a
		// running job doesn't.
		if (!DownloadEvent.START_DOWNLOAD.equals(action) && !DownloadEvent.UPDATE_DOWNLOAD.equals(action)
				|| job.getStatus() == DownloadJob.STATUS_PAUSED) {
			synchronized (this) {
				// Only the running job clears the slot, so an event from another job can't free
				// it.
				if (running == job) {
					running = null;
				}
			}
			startNext();
		}
	}

	/**
	 * Synchronized with start and with the clearing in onDownloadEvent, so two threads can't both
	 * find the slot empty and start two jobs.
	 */
	private synchronized void startNext() {
		if (running != null) {
			return;
		}
		for (FileDownloadJob job : store.getDownloading()) {
			// Either the job's own status or the status saved on its entry marks it as waiting;
			// the first such job in store order is started.
			if (job.getStatus() == DownloadJob.STATUS_WAITING || job.getEntry().status == DownloadJob.STATUS_WAITING) {
				start(job);
				return;
			}
		}
	}

	private synchronized void start(FileDownloadJob job) {
		// Set before start, so an event fired during start already sees this job as running.
		running = job;
		job.start();
	}

	/**
	 * Linear search of the queue for an exact save path; a null path or no match gives null.
	 */
	private FileDownloadJob find(String savePath) {
		if (savePath == null) {
			return null;
		}
		for (FileDownloadJob job : store.getDownloading()) {
			if (savePath.equals(job.getEntry().savePath)) {
				return job;
			}
		}
		return null;
	}

	/**
	 * Commands other than add carry a DownloadEntry only to name the job by its savePath.
	 */
	private static String savePath(Intent intent) {
		DownloadEntry entry = (DownloadEntry) intent.getSerializableExtra("downloading_entry");
		return entry == null ? null : entry.savePath;
	}

	/**
	 * A server entry's host may carry the server's uuid ("host-uuid", see
	 * AbstractController.startDownload); the known server with that host and uuid gives the plain
	 * host. The file on the server is the entry's description (the file path), else its source.
	 */
	static String buildUrl(DownloadEntry entry) {
		// Share entries download straight from their source URL.
		if (!"vms".equals(entry.type)) {
			return entry.sourcePath;
		}
		String host = entry.host;
		// An entry host h-u matches the known server with host h and uuid u and becomes h; with no
		// match, the host is used as stored.
		for (ServerInfo server : ServerManager.getInstance().getServers()) {
			if (host != null && server.getHost() != null && host.equals(server.getHost() + "-" + server.getUuid())) {
				host = server.getHost();
				break;
			}
		}
		String file = entry.description != null ? entry.description : entry.sourcePath;
		String url = "http://" + host + ":" + entry.port + "/download/" + StringEncoder.encode(file, "UTF-8");
		Logger.debug("VmsDownloadService url " + url);
		return url;
	}

	private static void announce(DownloadEntry entry) {
		// The folder is the parent of savePath; a bare file name has a null parent.
		File file = new File(entry.savePath);
		FileItem fileItem = new FileItem();
		fileItem.setName(entry.name);
		fileItem.setPath(entry.savePath);
		// id and duration stay unset; listeners get only the name, the poster and the file.
		VideoItem item = new VideoItem();
		item.setName(entry.name);
		item.setThumbnail(entry.posterPath);
		item.setFileItem(fileItem);
		// Two events, the video and then its folder, both delivered on the main thread.
		VMSApp.getInstance().postEvent(new BusEvent("refresh.download.video", item));
		VMSApp.getInstance().postEvent(new BusEvent("refresh.download.video.path", file.getParent()));
	}
}
