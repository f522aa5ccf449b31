/*
 * Scans on its own thread, level by level from the given roots down to at most six folder levels
 * below them. It counts the video files in each folder and posts each folder that has videos as
 * soon as it is found. When the walk ends or is stopped, the folders found go to
 * LocalVideoManager.scanDirectories, whose callback runs on the main thread through post and
 * publishes the library's folders. ScanStatus holds the shared state: onStartCommand sets it to
 * scanning, a pause request sets it to paused, and the end of a scan or an error sets it back to
 * idle.
 */
package renterix.me.vms.local;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import renterix.me.data.model.DirectoryItem;
import renterix.me.phone.VMSApp;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.service.ImageRequest;
import renterix.me.vms.lib.service.LoadCallback;
import renterix.me.vms.lib.util.FileUtils;
import renterix.me.vms.lib.util.Logger;

/**
 * Looks for folders holding videos under the paths of "action.video" (extra action.entry), one
 * folder level after another (hidden folders skipped). Each folder found is posted as
 * "refresh.scan.video.data" (a DirectoryItem with its video count); at the end the folders go into
 * the phone's library and the library's folders are posted as "refresh.scan.video.datas".
 * "action.video.puse" stops a running scan (ScanStatus 2).
 */
public class MediaScanService extends Service implements LoadCallback {
	private static final int MAX_DEPTH = 6;
	private final Handler handler = new Handler();
	private LocalVideoManager library;
	/**
	 * Written by the main thread and read by the scan thread, hence volatile.
	 */
	private volatile boolean stopRequested;
	private Thread scanThread;

	@Override
	public void onCreate() {
		super.onCreate();
		library = new LocalVideoManager(getApplicationContext(), this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent == null ? null : intent.getAction();
		if ("action.video".equals(action)) {
			ArrayList<String> roots = intent.getStringArrayListExtra("action.entry");
			// A start request while a scan is still running, or one without roots, is ignored.
			if (roots != null && (scanThread == null || !scanThread.isAlive())) {
				stopRequested = false;
				ScanStatus.state = 1;
				scanThread = new Thread(new ScanRunnable(roots), "video-scan");
				scanThread.start();
			}
		} else if ("action.video.puse".equals(action)) {
			stopRequested = true;
			if (ScanStatus.state == 1) {
				// A pause when no scan is running leaves the state unchanged, though the stop flag
				// is still set.
				ScanStatus.state = 2;
			}
		}
		// The system does not restart the service after stopping it.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		stopRequested = true;
		library.release();
		super.onDestroy();
	}

	@Override
	public void post(Runnable r) {
		// The handler belongs to the thread that created the service, so library results arrive on
		// the main thread.
		handler.post(r);
	}

	@Override
	public void postError(Exception e, String tag) {
		Logger.debug("MediaScanService " + tag + " failed: " + e);
		// An error sets the scan state back to idle.
		ScanStatus.state = 0;
	}

	@Override
	public void onImageLoaded(ImageRequest request, Bitmap bitmap, String filePath) {
	}

	private final class ScanRunnable implements Runnable {
		private final List<String> roots;

		ScanRunnable(List<String> roots) {
			this.roots = roots;
		}

		@Override
		public void run() {
			List<String> found = new ArrayList<String>();
			List<File> level = new ArrayList<File>();
			for (String root : roots) {
				level.add(new File(root));
			}
			// Depth 0 lists the roots themselves, so depths 0 to 6 reach six folder levels below a
			// root.
			for (int depth = 0; depth <= MAX_DEPTH && !level.isEmpty() && !stopRequested; depth++) {
				List<File> next = new ArrayList<File>();
				for (File dir : level) {
					if (stopRequested) {
						break;
					}
					// Null for unreadable folders, which then count no videos and add no
					// subfolders.
					File[] children = dir.listFiles();
					int count = 0;
					for (int i = 0; children != null && i < children.length; i++) {
						File child = children[i];
						if (child.isDirectory() && !child.getName().startsWith(".")) {
							next.add(child);
						} else if (child.isFile() && FileUtils.isVideo(child.getName())) {
							count++;
						}
					}
					// A folder reached twice, as when both "/sdcard" and "/sdcard/Movies" are
					// roots, is reported once.
					if (count > 0 && !found.contains(dir.getPath())) {
						found.add(dir.getPath());
						VMSApp.getInstance().postEvent(new BusEvent("refresh.scan.video.data", new DirectoryItem(count, dir.getPath())));
					}
				}
				level = next;
			}
			// Also runs after a stop, so the folders found so far still reach the library.
			library.scanDirectories(new ResultCallback<List<DirectoryItem>>() {
				@Override
				public void run() {
					// A paused scan stays at 2; only a running one goes back to idle.
					if (ScanStatus.state == 1) {
						ScanStatus.state = 0;
					}
					VMSApp.getInstance().postEvent(new BusEvent("refresh.scan.video.datas", result));
				}
			}, found);
		}
	}
}
