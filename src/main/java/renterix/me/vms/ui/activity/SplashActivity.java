/*
 * Runs the launch screen. It initializes logging, RPC config, the SDK and settings, plays a logo
 * video chosen by screen density, starts the SSDP discovery service and a background
 * SplashInitTask, and saves a downloads folder in preferences. The isDataReady and
 * isTimeoutReached flags are reset in onCreate and set only through markDataReady and
 * markTimeoutReached; onFallback uses the latter. While alive, it listens on BrowseManager, and
 * when a discovered box matches the saved photo backup server, it updates that server's address
 * and hands it to UploadManager. navigateNext routes to the upgrade screens or MainActivity.
 */
package renterix.me.vms.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.VideoView;

import cn.goland.newssdp.NewSsdp.SStateInfo;

import com.hook.sdk.AppHook;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import jsonrpc.api.config.JsonRpcConfig;
import org.selvevel.sdk.SdkBootstrap;
import org.selvevel.usercenter.JNIRenterixUtils;
import org.selvevel.usercenter.LoginService;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.common.PrefsHelper;
import renterix.me.vms.lib.browse.BrowseCallback;
import renterix.me.vms.lib.browse.BrowseManager;
import renterix.me.vms.lib.browse.NewSsdpService;
import renterix.me.vms.lib.client.DownloadRecordStore;
import renterix.me.vms.lib.util.AppSettings;
import renterix.me.vms.lib.util.FileUtils;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.ServerManager;
import renterix.me.vms.lib.util.StorageUtils;
import renterix.me.vms.ui.fragment.ServerListFragment;
import renterix.me.vms.upload.UploadManager;
import renterix.mgge.qjinzsdffdgsfd.R;

public class SplashActivity extends Activity implements BrowseCallback {
	/**
	 * Message codes for SplashHandler; MSG_START_DELAY is sent once at the end of onCreate, and
	 * all pending messages are dropped in onDestroy.
	 */
	static int MSG_START_DELAY = 1;
	static int MSG_FALLBACK = 2;
	public static final String tag = SplashActivity.class.getSimpleName();

	/**
	 * Selects the upgrade branch of navigateNext.
	 */
	boolean isUpgradeFlow;

	VideoView splashVideo;
	View shelterView;
	ServerInfo serverInfo;

	/**
	 * Serializes the updates that onServerStateChanged makes to serverInfo.
	 */
	private Object lock = new Object();

	boolean isDataReady = false;
	boolean isTimeoutReached = false;

	int delayMillis = 1000;

	/**
	 * Created per activity instance with a reference to it; onDestroy clears its queue.
	 */
	final SplashHandler handler = new SplashHandler(this);
	/**
	 * Collects the folders registered by scanLocalVideos, with the video folder first.
	 */
	List<String> scannedPaths = new ArrayList<String>();

	// Points the user center library at its certificate and data folders,
	// then starts the automatic login.
	void initUserCenter() {
		JNIRenterixUtils.Config config = new JNIRenterixUtils.Config();
		// Certificates are read from files/crt/. The writable folder files/userinfo/ is created on
		// demand before the library is initialized, and init runs before the auto-login service
		// starts.
		config.crtpath = getFilesDir().getAbsolutePath() + "/crt/";
		File filesDir = getFilesDir();
		File userInfoDir = new File(filesDir.getAbsoluteFile() + "/userinfo/");
		if (!userInfoDir.exists()) {
			userInfoDir.mkdirs();
		}
		config.writabledir = userInfoDir.getAbsolutePath();
		JNIRenterixUtils.init(config);
		Intent intent = new Intent(this, LoginService.class);
		intent.setAction("action_auto_login");
		startService(intent);
	}

	void runSplashStep() {
		// runOnUiThread lets callers on any thread use this; when already on the UI thread, the
		// task runs at once.
		runOnUiThread(new SplashUiTask(this));
	}

	// On the first start, registers the video folder and every storage
	// folder as scan paths.
	void scanLocalVideos() {
		if (StorageUtils.isSdcardMounted()) {
			String videoDir = FileUtils.getVideoDir();
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			// The flag is cleared right after it is read and before any scanning, so only the
			// first call with a mounted card ever registers paths. commit writes synchronously.
			boolean isFirstStart = preferences.getBoolean("FirstStartVideo",
					true);
			preferences.edit().putBoolean("FirstStartVideo", false).commit();
			Logger.debug(tag + "isFirstStart" + isFirstStart);
			if (isFirstStart) {
				List<File> dirs = FileUtils.getStorageDirs(this);
				Logger.debug(tag + "scan video" + videoDir);
				DownloadRecordStore.getInstance(getApplicationContext())
						.addPath(videoDir);
				scannedPaths.add(videoDir);
				// A null list from getStorageDirs is tolerated and leaves only the video folder
				// registered.
				for (int i = 0; dirs != null && i < dirs.size(); i++) {
					String absolutePath = dirs.get(i).getAbsolutePath();
					scannedPaths.add(absolutePath);
					DownloadRecordStore.getInstance(getApplicationContext())
							.addPath(absolutePath);
				}
				// ScanStarter runs on the UI thread after all paths have been recorded.
				runOnUiThread(new ScanStarter(this));
			}
		}
	}

	/**
	 * Both markers always return true.
	 */
	boolean markTimeoutReached() {
		isTimeoutReached = true;
		return true;
	}

	boolean markDataReady() {
		isDataReady = true;
		return true;
	}

	// MSG_FALLBACK: the logo video neither finished nor failed in time, so the splash stops waiting.
	static void onFallback(SplashActivity activity) {
		activity.markTimeoutReached();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When an existing task is brought to the front, this splash closes at once and skips all
		// the initialization below.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}
		MobclickAgent.openActivityDurationTrack(false);
		// 使用友盟在线参数
		MobclickAgent.updateOnlineConfig(getApplicationContext());
		MobclickAgent.setDebugMode(false);

		// Library setup runs before settings and layout, and before any background work starts.
		Logger.init();

		JsonRpcConfig.init();
		SdkBootstrap.init();

		isDataReady = false;
		isTimeoutReached = false;
		AppSettings.init("renterix_me_phone");
		setContentView(R.layout.splash);
		shelterView = findViewById(R.id.view_shelter);
		splashVideo = (VideoView) findViewById(R.id.videoview);
		final BrowseManager browseManager = BrowseManager.getInstance();

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float density = metrics.density;
		String videoURI = "android.resource://renterix.me.phone/";

		// Density 3.0 or higher uses the 1080 logo and anything lower uses the 720 one; for
		// example, density 2.0 gives logo_720. The URI is the fixed package name followed by the
		// numeric resource id.
		if (Float.compare(density, 3.0f) >= 0) {
			videoURI += R.raw.logo_1080;
		} else {
			videoURI += R.raw.logo_720;
		}
		splashVideo.setVideoURI(Uri.parse(videoURI));
		splashVideo.setOnPreparedListener(new SplashVideoPreparedListener(this));

		splashVideo.setOnErrorListener(new SplashVideoErrorListener(this));

		splashVideo.setOnCompletionListener(new SplashVideoCompletionListener(this));

		// The photo backup server chosen on the backup screens; discovery keeps its address current.
		serverInfo = UploadManager.findServer(PrefsHelper.getInt("renterix.me.backup.server.id", 0));
		// Registered before the discovery service is started, and removed in onDestroy.
		browseManager.addCallback(this);
		startService(new Intent(this, NewSsdpService.class));

		// The init task runs on its own thread while the video plays.
		new Thread(new SplashInitTask(this)).start();

		Log.i("key", "---" + getUmengChannel(this) + "---");
		File inner = FileUtils.getInternalDir();
		List<File> list = FileUtils.getStorageDirs(this);
		// Without storage dirs, the internal folder is used. Otherwise the internal folder joins
		// the list, the list is ordered by FreeSpaceComparator, and the first entry is saved under
		// downloads.
		if (list == null || list.size() == 0) {
			PrefsHelper.putString("downloads", inner.getAbsolutePath());

		} else {
			list.add(inner);
			Collections.sort(list, new FreeSpaceComparator(this));
			PrefsHelper.putString("downloads", list.get(0).getAbsolutePath());
		}
		// Queued last, after every setup step above.
		handler.sendEmptyMessage(MSG_START_DELAY);

	}

	@Override
	public final void onServerStateChanged(final String what, SStateInfo obj) {
		// Only server-found notifications are handled; all others are ignored.
		if ("refresh.find.vmsserver".equals(what)) {
			synchronized (lock) {
				String uuid = ((SStateInfo) obj).device_uuid_;
				String hostip = ((SStateInfo) obj).service_hostip_;
				String device_name = ((SStateInfo) obj).device_name_;
				String port = ((SStateInfo) obj).service_hostport_;
				// A missing port falls back to 32080; for example, an empty value gives 32080 and
				// "32100" gives 32100.
				if (TextUtils.isEmpty(port)) {
					port = "32080";
				}
				int spmPort = Integer.parseInt(port);
				String serviceType = ((SStateInfo) obj).service_type_;
				// Only the three vms service types are checked against the saved backup server,
				// and a match requires an equal UUID.
				if ("vms-box".equals(serviceType)
						|| "vms".equals(serviceType) || "vms2".equals(serviceType)) {
					if (serverInfo != null) {
						String backUrl = serverInfo.getUuid();
						String backIP = serverInfo.getHost();
						if (uuid != null && uuid.equals(backUrl)) {
							// Port and name are refreshed on every match, while the host is
							// replaced only when it differs, so the log lines appear only on an
							// address change.
							serverInfo.setPort(spmPort);
							serverInfo.setName(device_name);
							if (!hostip.equals(backIP)) {
								Logger.debug(tag + " update -- backupServer ip"
										+ backIP);
								Logger.debug(tag + " update -- backupServer newIp"
										+ hostip);
								serverInfo.setHost(hostip);
							}

							// On each match, the updated server is handed to the UploadManager
							// singleton and its state is set to 1.
							final UploadManager uploadManager = UploadManager
									.getInstance();
							uploadManager.setServer(serverInfo);
							uploadManager.setState(1);
							Logger.debug(tag + " connect -- backupServer");
						}
					}
				}
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("SplashActivity");

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("SplashActivity");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// removeCallbacksAndMessages(null) clears every pending message and runnable, so no
		// delayed step fires after destruction. Stopping playback and unregistering the browse
		// callback end the video and discovery updates for this instance.
		handler.removeMessages(MSG_START_DELAY);
		handler.removeCallbacksAndMessages(null);
		if (splashVideo != null) {
			splashVideo.stopPlayback();
		}
		BrowseManager.getInstance().removeCallback(this);
	}

	public final void navigateNext() {
		if (isUpgradeFlow) {
			// The locale tag is the language and country joined by an underscore. For example,
			// Chinese in China gives zh_CN, which goes to the update tips, and any other locale
			// goes to the server list.
			Locale locale = this.getResources().getConfiguration().locale;
			if ("zh_CN"
					.equals(new StringBuilder(locale.getLanguage()).append("_")
							.append(locale.getCountry()).toString())) {
				startActivity(new Intent(this,
						PlayerUpdateTipsActivity.class));
				finish();
			} else {
				final Intent intent = new Intent(this,
						FragmentManagerActivity.class);
				intent.putExtra("fragment_name",
						ServerListFragment.class.getName());
				startActivity(intent);
				finish();
			}
		} else {
			int checkMode = PrefsHelper.getInt(
					"app_check_mode", 0);
			ServerInfo server = ServerManager.getInstance().getCurrentServer();
			final Intent intent = new Intent();
			// Check mode is set to 1 when there is no current server, no known servers, or it is
			// already 1; it is never reset to 0 here. MainActivity opens in every non-upgrade
			// case.
			if (server == null || ServerManager.getInstance().getServerCount() == 0
					|| checkMode == 1) {
				PrefsHelper.putInt(
						"app_check_mode", 1);
			}

			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}

	private static String getUmengChannel(Context context) {
		// Any failure, including absent meta-data, yields null.
		String channel = null;
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			channel = appInfo.metaData.getString("UMENG_CHANNEL");
		} catch (Exception e) {
		}
		return channel;
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		// AppHook is attached after the base context is set.
		AppHook.attach(newBase);
	}

	@Override
	public void onBackPressed() {
		// Back handling is left entirely to AppHook; super.onBackPressed is not called.
		AppHook.handleBack(this);
	}
}
