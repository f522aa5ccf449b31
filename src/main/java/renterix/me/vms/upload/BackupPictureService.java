/*
 * Runs the camera-picture backup as a chain of messages on UploadHandler. Message 0 calls
 * startBackup, which queues the folder lookup and LoadBackupDataRunnable on the single
 * BackupWorker thread. The loaded pictures go to checkBackup, the paths the server lacks go to
 * uploadPictures, and uploadAll reports each sent file as message 3. state holds the last message
 * handled, so isRunning is true only from 0 through 3, and a finished or failed backup may start
 * again. stopRequested, shared with the worker, ends an upload loop between files. PictureDao
 * remembers per server which paths were taken, so later runs skip them.
 */
package renterix.me.vms.upload;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jsonrpc.api.AbstractModel;
import jsonrpc.api.call.model.PictureModel;

import renterix.me.core.model.ServerInfo;
import renterix.me.data.model.BackupState;
import renterix.me.phone.VMSApp;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.common.MessageListener;
import renterix.me.vms.common.PrefsHelper;
import renterix.me.vms.lib.api.request.UploadStatusRequest;
import renterix.me.vms.lib.client.PictureLibraryClient;
import renterix.me.vms.lib.service.PictureLibraryService;
import renterix.me.vms.lib.util.DeviceInfoHelper;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.ServerManager;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Backs the phone's camera pictures up to the chosen server (pref "renterix.me.backup.server.id"):
 * finds the pictures added since the last backup, asks the server which it lacks
 * (CheckBackupRunnable) and sends those to its HTTP /upload (UploadEndRunnable). The steps run on
 * BackupWorker and report to UploadHandler by message. Actions: "action.run.upload" starts a backup
 * when none runs, "action.run.check.upload" restarts it; new pictures restart it while auto backup
 * is on.
 */
public class BackupPictureService extends Service implements MessageListener {
	static final String TAG = "BackupPictureService";
	/**
	 * Chunk size used by partition: a list of 250 gives chunks of 100, 100 and 50.
	 */
	private static final int CHUNK_SIZE = 100;
	private static final int NOTIFICATION_ID = 988867668;

	/**
	 * Volatile because the main thread sets it while uploadAll on the worker reads it between
	 * files.
	 */
	volatile boolean stopRequested;
	PictureLibraryService pictureApi;
	String deviceId;
	String currentHost;
	int currentPort;
	String currentBackupPath;
	UploadHandler handler;
	/** Last message handled (0 started .. 4 done, 6 error); -1 before any backup or without server. */
	volatile int state = -1;
	/**
	 * Volatile: set on the main thread before message 0 is sent and read by steps on the worker.
	 */
	volatile long lastId;
	long lastBackupTime;
	long backupStartTime;
	boolean autoBackup;
	BackupWorker worker;
	final String[] waitLock = new String[] { "false" };
	NotificationManager notificationManager;
	ServerDao serverDao;
	PictureDao pictureDao;
	StateDao backupStateDao;
	private DbChangeObserver observer;

	/** One picture offered to the server's CheckUploadListV2. */
	public static final class Picture extends AbstractModel {
		public String path;

		Picture(String path) {
			this.path = path;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new UploadHandler(this);
		pictureApi = new PictureLibraryClient(this);
		deviceId = DeviceInfoHelper.getDeviceId(this);
		serverDao = new ServerDao();
		pictureDao = new PictureDao(this);
		backupStateDao = new StateDao();
		// obtain returns the live worker or makes a new one, so a service created after a quit
		// still has a thread.
		worker = BackupWorker.obtain();
		// Auto backup is on unless the switch saved false.
		autoBackup = PrefsHelper.getBoolean("backup_on_off", true);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification channels exist only from API 26; notifyProgress uses the same channel id,
		// TAG, there.
		if (Build.VERSION.SDK_INT >= 26) {
			notificationManager.createNotificationChannel(new NotificationChannel(TAG,
					getString(R.string.camera_backup), NotificationManager.IMPORTANCE_LOW));
		}
		// The true flag makes changes under descendant image URIs count too.
		observer = new DbChangeObserver(this, handler);
		getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
		// Registered for bus events so onEvent sees the backup switch; removed again in onDestroy.
		VMSApp.getInstance().addCallback(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, as when the system restarts this sticky service, matches neither action
		// and does nothing.
		String action = intent == null ? null : intent.getAction();
		if ("action.run.upload".equals(action)) {
			// Starts only with auto backup on and no backup in states 0 to 3, so a second request
			// during a backup is ignored.
			if (autoBackup && !isRunning()) {
				lastId = getLastServerId();
				handler.sendEmptyMessage(0);
			}
		} else if ("action.run.check.upload".equals(action)) {
			onPicturesChanged();
		}
		// START_STICKY has the system recreate the service after it is killed, then delivering a
		// null intent.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// Set before quit so that an upload loop already running stops after its current file.
		stopRequested = true;
		BackupWorker.quit();
		getContentResolver().unregisterContentObserver(observer);
		VMSApp.getInstance().removeCallback(this);
		notificationManager.cancel(NOTIFICATION_ID);
		super.onDestroy();
	}

	/** The backup screen's switch: "refresh.backup.open" starts a backup, "refresh.backup.close" stops it. */
	@Override
	public void onEvent(BusEvent event) {
		if ("refresh.backup.open".equals(event.getName())) {
			autoBackup = true;
			onPicturesChanged();
		} else if ("refresh.backup.close".equals(event.getName())) {
			autoBackup = false;
			// Turning the switch off stops the backup like onDestroy but leaves the service and
			// its observer alive, so turning it on again can restart from message 0.
			stopRequested = true;
			BackupWorker.quit();
			notificationManager.cancel(NOTIFICATION_ID);
		}
	}

	private boolean isRunning() {
		// States 4 (done), 6 (error), 7 and 8 (refused upload) and the initial -1 all count as not
		// running.
		return state >= 0 && state <= 3;
	}

	static long getLastServerId() {
		// An int pref widened to long, 0 when no server was chosen.
		return PrefsHelper.getInt("renterix.me.backup.server.id", 0);
	}

	/** Splits the pictures into the chunks the server is asked about, 100 each. */
	static List<List> partition(List list) {
		List<List> chunks = new ArrayList<List>();
		// Each chunk is copied out of the subList view, so later changes to list don't alter it;
		// an empty list gives no chunks.
		for (int i = 0; i < list.size(); i += CHUNK_SIZE) {
			chunks.add(new ArrayList(list.subList(i, Math.min(list.size(), i + CHUNK_SIZE))));
		}
		return chunks;
	}

	/** 7: backup folder missing, 8: server space full; the backup screen shows both. */
	static void showError(int error) {
		VMSApp.getInstance().postEvent(new BusEvent("refresh.backup.error", Integer.valueOf(error)));
	}

	/** Message 0: first learns the server's backup folder, then loads the pictures to send. */
	void startBackup() {
		// Reset first, because a stop left it true and uploadAll would otherwise end at once.
		stopRequested = false;
		// Taken again because onEvent or onDestroy may have quit the previous worker, whose
		// execute would then drop these steps.
		worker = BackupWorker.obtain();
		// Both runnables go to the one worker thread, so the folder lookup finishes before the
		// pictures are loaded.
		worker.execute(new Runnable() {
			@Override
			public void run() {
				ServerInfo server = serverDao.getServer(lastId);
				// Without a saved server or its address this step just ends;
				// LoadBackupDataRunnable still runs after it.
				if (server == null || server.getHost() == null || server.getPort() == null) {
					return;
				}
				PictureModel.BackupRootFile root = pictureApi.getPictureRootFolderV2(server.getHost(),
						server.getPort().intValue());
				// Only a reported path is stored; the server is re-added and the list saved so the
				// new backup path persists.
				if (root != null && root.path != null) {
					server.setBackupPath(root.path);
					ServerManager manager = ServerManager.getInstance();
					manager.addServer(server);
					manager.save();
				}
			}
		});
		worker.execute(new LoadBackupDataRunnable(this));
	}

	/** Runs on the worker, right after the pictures were loaded. */
	void checkBackup(List pictures, List paths) {
		// Called on the worker thread, so CheckBackupRunnable runs in place rather than being
		// queued behind other steps.
		new CheckBackupRunnable(this, pictures, paths).run();
	}

	void uploadPictures(List paths) {
		// Queued behind the step the worker is running, so it starts once the check step returns.
		worker.execute(new UploadEndRunnable(this, paths));
	}

	void onUploadStarted() {
		VMSApp.getInstance().postEvent(new BusEvent("refresh.backup.upload.start", null));
		notifyProgress(0, 0);
	}

	void updateProgress(int max, int done) {
		// A fresh state per update carries only server id, total and progress; the state stored in
		// StateDao is not touched.
		BackupState progress = new BackupState();
		progress.setServerId(lastId);
		progress.setTotal(max);
		progress.setProgress(done);
		VMSApp.getInstance().postEvent(new BusEvent("refresh.backup.upload.update", progress));
		notifyProgress(max, done);
	}

	void onUploadFinished(int count) {
		notificationManager.cancel(NOTIFICATION_ID);
		// Starts from this server's stored state when there is one, keeping whatever else it
		// holds; total and progress both become count.
		BackupState done = backupStateDao.getState(lastId);
		if (done == null) {
			done = new BackupState();
		}
		done.setTotal(count);
		done.setProgress(count);
		VMSApp.getInstance().postEvent(new BusEvent("refresh.backup.uplaod.end", done));
	}

	private void notifyProgress(int max, int done) {
		// The channel constructor exists only from API 26; older systems use the plain builder.
		Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(this, TAG)
				: new Notification.Builder(this);
		// The string's "|" is replaced by the count, e.g. 3 of 10 gives "3/10". Max 0 shows an
		// indeterminate bar, as onUploadStarted does before the total is known. Ongoing means the
		// user can't swipe it away; onUploadFinished, onEvent and onDestroy cancel it.
		builder.setSmallIcon(android.R.drawable.stat_sys_upload)
				.setContentTitle(getString(R.string.camera_backup))
				.setContentText(getString(R.string.uploading_backup).replace("|", done + "/" + max))
				.setProgress(max, done, max == 0)
				.setOngoing(true);
		notificationManager.notify(NOTIFICATION_ID, builder.build());
	}

	/**
	 * Sends each file to the server's HTTP /upload, reporting progress by message 3. Gives
	 * max_backup_num and backuped_num; a refused upload leaves state 8 (server full, HTTP 507) or 7
	 * (folder missing, HTTP 404/410).
	 */
	Bundle uploadAll(List paths, int max) {
		int done = 0;
		int failure = 0;
		for (Object item : paths) {
			// Checked before each file, so a stop ends the loop between files, never in the middle
			// of one.
			if (stopRequested) {
				break;
			}
			// Any code other than 200, 507, 404 and 410, including -1, skips this file and goes on
			// with the next.
			int code = upload(String.valueOf(item));
			if (code == HttpURLConnection.HTTP_OK) {
				done++;
				// Progress goes to the handler as message 3 rather than being reported from this
				// thread; e.g. the third success of 10 sends max 10, done 3.
				Message progress = handler.obtainMessage(3);
				Bundle data = new Bundle();
				data.putInt("max_backup_num", max);
				data.putInt("backuped_num", done);
				progress.setData(data);
				handler.sendMessage(progress);
			} else if (code == 507) {
				failure = 8;
				break;
			} else if (code == HttpURLConnection.HTTP_NOT_FOUND || code == HttpURLConnection.HTTP_GONE) {
				failure = 7;
				break;
			}
		}
		// state is written only on failure; otherwise it keeps the value the handler last set.
		if (failure != 0) {
			state = failure;
		}
		Bundle result = new Bundle();
		result.putInt("max_backup_num", max);
		// backuped_num counts successes only, so after a stop, a skip or a failure it is below
		// max.
		result.putInt("backuped_num", done);
		return result;
	}

	/** The HTTP status of one upload, -1 when the file can't be read or the server not reached. */
	private int upload(String path) {
		return upload(currentHost, currentPort, deviceId, path);
	}

	/** Sends one picture to the server's HTTP /upload, under the given device. */
	public static int upload(String currentHost, int currentPort, String deviceId, String path) {
		File file = new File(path);
		HttpURLConnection connection = null;
		InputStream in = null;
		// The file is opened before the connection, so a missing file returns -1 with nothing
		// sent.
		try {
			in = new FileInputStream(file);
			// Each query value is URL-encoded; the host and port are inserted as they are.
			URL url = new URL("http://" + currentHost + ":" + currentPort + "/upload?deviceId=" + encode(deviceId)
					+ "&deviceName=" + encode(Build.MODEL) + "&name=" + encode(file.getName()));
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(60000);
			connection.setRequestProperty("Content-Type", "application/octet-stream");
			// Sends file.length() as the Content-Length and streams the body without buffering it
			// whole; a body of a different length fails with an IOException, returned as -1.
			connection.setFixedLengthStreamingMode(file.length());
			OutputStream out = connection.getOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.close();
			// The response code is read after the body is closed; getResponseCode can itself
			// throw, which the catch also turns into -1.
			return connection.getResponseCode();
		} catch (IOException e) {
			Logger.warn(TAG + " upload failed " + path + ": " + e);
			return -1;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			// The connection is released on every path, including a failure.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static String encode(String value) throws IOException {
		// URLEncoder writes spaces as "+", so replacing them gives "%20": "My Phone" becomes
		// "My%20Phone". A literal plus is already encoded as "%2B" and is left untouched.
		return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
	}

	/** New pictures: the running backup is stopped and started again, or one is started. */
	void onPicturesChanged() {
		// During a backup, a separate thread runs UploadWaitRunnable instead of sending message 0
		// at once.
		if (isRunning()) {
			new Thread(new UploadWaitRunnable(this)).start();
		} else {
			// The server id is read again, so a server chosen since the last run is used.
			lastId = getLastServerId();
			handler.sendEmptyMessage(0);
		}
	}

	/** The saved servers (ServerManager), found by the numeric id the backup screens give them. */
	static final class ServerDao {
		ServerInfo getServer(long id) {
			// UploadManager.findServer compares the id as a string against the saved servers.
			return UploadManager.findServer(id);
		}

		void updateLastBackupTime(long id, long time) {
			// Does nothing when the id matches no saved server.
			ServerInfo server = getServer(id);
			if (server != null) {
				server.setLastBackupTime(time);
				ServerManager manager = ServerManager.getInstance();
				manager.addServer(server);
				manager.save();
			}
		}
	}

	/** Each server's last backup state, also handed to the backup screen's UploadStatusRequest. */
	static final class StateDao {
		/**
		 * Static, so all StateDao instances share one map, kept in memory only and empty again in
		 * a new process.
		 */
		private static final Map<Long, BackupState> STATES = new HashMap<Long, BackupState>();

		synchronized BackupState getState(long serverId) {
			return STATES.get(Long.valueOf(serverId));
		}

		synchronized void insert(BackupState state) {
			// Also published to UploadStatusRequest under the same id, so the backup screen sees
			// the same state.
			STATES.put(Long.valueOf(state.getServerId()), state);
			UploadStatusRequest.setState(state.getServerId(), state);
		}

		synchronized void update(BackupState state, long serverId) {
			// The id is written into the state first, because insert keys by the state's own id.
			state.setServerId(serverId);
			insert(state);
		}
	}

	/**
	 * The phone's pictures (MediaStore, or the camera and pictures folders where no provider
	 * answers) and the ones each server has got.
	 */
	final class PictureDao {
		/**
		 * The "picture_backup" file keeps "server.<id>" as the set of taken paths and
		 * "count.<host>:<port>" as that set's size.
		 */
		private final SharedPreferences prefs;
		/** Paths of the pictures the last getPicturesSince gave, in the same order. */
		private final List<String> lastPaths = new ArrayList<String>();

		PictureDao(Context context) {
			prefs = context.getSharedPreferences("picture_backup", Context.MODE_PRIVATE);
		}

		void markBackupComplete(long serverId) {
			// Merged as a set, so repeats count once; e.g. 5 saved paths plus 3 new with 1 repeat
			// stores 7.
			Set<String> done = new HashSet<String>(getBackupEntries(serverId));
			done.addAll(lastPaths);
			prefs.edit().putStringSet("server." + serverId, done)
					.putInt("count." + currentHost + ":" + currentPort, done.size()).apply();
		}

		int countBackups(String host, int port) {
			return prefs.getInt("count." + host + ":" + port, 0);
		}

		List<String> getBackupEntries(long serverId) {
			// Copied, because the set getStringSet returns must not be modified; a server with no
			// entry gives an empty list.
			return new ArrayList<String>(prefs.getStringSet("server." + serverId, new HashSet<String>()));
		}

		/** Pictures added after the given time (seconds), less the ones already backed up. */
		List<Picture> getPicturesSince(long seconds, List backedUp) {
			List<String> paths = new ArrayList<String>();
			// DATE_ADDED is in seconds, so seconds must be too; rows come oldest first.
			Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, MediaStore.Images.Media.DATE_ADDED + " > ?",
					new String[] { String.valueOf(seconds) }, MediaStore.Images.Media.DATE_ADDED + " ASC");
			if (cursor != null) {
				try {
					while (cursor.moveToNext()) {
						paths.add(cursor.getString(0));
					}
				} finally {
					cursor.close();
				}
			} else {
				// Without a provider answer, DCIM and Pictures are scanned on disk instead, by
				// modification time.
				listFiles(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), seconds, paths);
				listFiles(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), seconds, paths);
			}
			// Rebuilt on each call, so getUploadPaths and markBackupComplete see only the latest
			// result.
			lastPaths.clear();
			List<Picture> pictures = new ArrayList<Picture>();
			for (String path : paths) {
				// Null paths and paths already in backedUp are dropped; contains on a List checks
				// each saved entry in turn.
				if (path != null && !backedUp.contains(path)) {
					lastPaths.add(path);
					pictures.add(new Picture(path));
				}
			}
			return pictures;
		}

		/** The paths of the pictures getPicturesSince gave last. */
		List<String> getUploadPaths() {
			return new ArrayList<String>(lastPaths);
		}

		private void listFiles(File dir, long seconds, List<String> paths) {
			// listFiles returns null for a missing or unreadable folder, which ends that branch.
			File[] files = dir == null ? null : dir.listFiles();
			if (files == null) {
				return;
			}
			for (File file : files) {
				// Lower-cased so ".JPG" matches too; subfolders are searched at any depth.
				String name = file.getName().toLowerCase();
				if (file.isDirectory()) {
					listFiles(file, seconds, paths);
				} else if ((name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))
						&& file.lastModified() / 1000L > seconds) {
					paths.add(file.getAbsolutePath());
				}
			}
		}
	}
}
