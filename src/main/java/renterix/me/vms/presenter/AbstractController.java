/*
 * A base for screen presenters that holds the host activity and a Handler, and forwards background
 * load results to that Handler: errors, posted runnables and loaded images. It also keeps a toast
 * switch that follows resume and pause, and a prompt panel whose show methods switch between the
 * unconnected, no-resource and failure looks recorded in promptState. Static and instance helpers
 * cover player-state checks, starting downloads with bitrate and size estimates, naming TV episode
 * files, checking the server's version against a fixed client version, and reading language
 * preferences. initPrompt must run before any prompt method, because those use the views it looks
 * up.
 */
package renterix.me.vms.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import org.selvevel.lib.player.PlayerController;
import org.selvevel.lib.player.PlayerManager;

import renterix.me.data.model.DownloadEntry;
import renterix.me.core.model.ServerInfo;
import renterix.me.phone.VMSApp;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.common.PrefsHelper;
import renterix.me.vms.util.VersionUtils;
import renterix.me.vms.download.service.VmsDownloadService;
import renterix.me.vms.lib.service.ImageRequest;
import renterix.me.vms.lib.service.LoadCallback;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.exception.StorageFullException;
import renterix.me.vms.lib.util.BitmapUtils;
import renterix.me.vms.lib.util.FileUtils;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.NetworkUtils;
import renterix.me.vms.lib.util.ServerManager;
import renterix.me.vms.lib.util.StorageUtils;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.fragment.ChooseUpdateServerFragment;
import renterix.me.vms.ui.fragment.RemotePlayFragment;
import renterix.me.vms.ui.view.CustomToast;
import renterix.mgge.qjinzsdffdgsfd.R;

public abstract class AbstractController implements LoadCallback {

	protected Handler handler;
	/**
	 * Stays -1 until one of the prompt methods runs.
	 */
	protected int promptState = -1;// 1:服务器未连接 2：无资源 3：错误
	protected Resources resources;
	protected LinearLayout promptLayout;
	protected TextView promptTopText;
	protected TextView promptBottomText;
	protected ImageView promptImage;
	protected Button promptButton;
	protected FragmentActivity activity;
	protected int pageIndex;
	protected int pageSize;
	protected Bundle arguments;
	/**
	 * Starts false, so showToast(int) stays silent until resume or onResume is called.
	 */
	protected boolean toastEnabled = false;

	/**
	 * Field initialisers run before the constructor body whatever their position, so languageNames
	 * already exists here. Each controller fills its own eight-entry map from two-letter codes to
	 * English names.
	 */
	public AbstractController(FragmentActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		this.resources = activity.getResources();
		languageNames.clear();
		languageNames.put("en", "english");
		languageNames.put("fr", "french");
		languageNames.put("zh", "chinese");
		languageNames.put("de", "german");
		languageNames.put("es", "spanish");
		languageNames.put("ja", "japanese");
		languageNames.put("ko", "korean");
		languageNames.put("th", "thai");
	}

	public abstract void onRequestError(Exception e, String tag);

	/**
	 * Dropped silently when no handler was given. Otherwise onRequestError runs on the handler's thread.
	 */
	@Override
	public final void postError(Exception e, String tag) {
		if (handler != null) {
			handler.post(new ErrorPostRunnable(this, e, tag));
		}
	}

	@Override
	public final void post(Runnable r) {
		if (handler != null) {
			handler.post(r);
		}
	}

	public void enableToast() {
		toastEnabled = true;
	}

	public void disableToast() {
		toastEnabled = false;
	}

	/**
	 * The host screen forwards its lifecycle, as resume/pause or as onResume/onPause: toasts are
	 * allowed while it is at the front, off when it leaves.
	 */
	public void resume() {
		// Toasts are enabled both here and in onResume, so a subclass that overrides onResume
		// without calling super still gets toasts through resume.
		enableToast();
		onResume();
	}

	public void pause() {
		disableToast();
		onPause();
	}

	public void onResume() {
		enableToast();
	}

	public void onPause() {
		disableToast();
	}

	public void onDestroy() {
	}

	/**
	 * A static overload for the static startDownload, which has no toastEnabled to consult, so it
	 * always shows.
	 */
	private static void showToast(Activity activity, int strResId) {
		new CustomToast(activity).showMessage(strResId);
	}

	/**
	 * Stays silent while the screen is paused, so results that arrive after the user has left do
	 * not pop a toast.
	 */
	public final void showToast(int strResId) {
		if (toastEnabled) {
			new CustomToast(activity).showMessage(strResId);
		}
	}

	/**
	 * 初始化no movie提示
	 * 
	 */
	protected final void initPrompt(View rootView) {
		// All five ids must be in rootView's layout. findViewById returns null for a missing id,
		// and the next call would then throw.
		promptLayout = (LinearLayout) rootView.findViewById(R.id.prompt_id_rl);
		promptLayout.setVisibility(View.GONE);

		promptTopText = (TextView) promptLayout
				.findViewById(R.id.prompt_info_top);
		promptBottomText = (TextView) promptLayout
				.findViewById(R.id.prompt_info_bottom);
		promptImage = (ImageView) promptLayout.findViewById(R.id.prompt_image);
		promptButton = (Button) promptLayout.findViewById(R.id.prompt_button);

		// showAddPrompt later replaces this listener with AddButtonClickListener, and nothing
		// shown puts it back.
		promptButton.setOnClickListener(new PromptButtonClickListener(this));

		promptLayout.setOnClickListener(new PromptLayoutClickListener(this));
	}

	protected void onPromptHidden() {
	}

	// 服务器未连接
	protected final void showServerUnconnected() {
		// State 1 shows the button and hides the bottom text. The button keeps whatever label and
		// listener were set earlier.
		promptLayout.setVisibility(View.VISIBLE);
		promptState = 1;
		promptButton.setVisibility(View.VISIBLE);
		promptBottomText.setVisibility(View.GONE);
		String res_id_top = resources.getString(R.string.prompt_unconnect_server);
		promptTopText.setText(res_id_top);
		Bitmap bitmap = BitmapUtils.decodeResource(activity, R.drawable.server_no_connect_img);
		promptImage.setImageBitmap(bitmap);
	}

	// 服务器未连接
	protected final void showServerUnconnectedMessage(int msgId) {
		promptLayout.setVisibility(View.VISIBLE);
		promptState = 1;
		promptButton.setVisibility(View.VISIBLE);
		promptBottomText.setVisibility(View.VISIBLE);
		// msgId must be a string resource, or getString throws Resources.NotFoundException.
		String res_id_top = resources.getString(R.string.prompt_unconnect_server_new);
		promptTopText.setText(res_id_top);
		String text = resources.getString(R.string.connect_btn);
		promptButton.setText(text);
		String res_id_bottom = resources.getString(msgId);
		promptBottomText.setText(res_id_bottom);
		Bitmap bitmap = BitmapUtils.decodeResource(activity, R.drawable.server_no_connect_img);
		promptImage.setImageBitmap(bitmap);
	}

	// 无资源
	protected final void showNoResource() {
		promptLayout.setVisibility(View.VISIBLE);
		promptState = 2;
		promptButton.setVisibility(View.GONE);
		promptBottomText.setVisibility(View.GONE);
		String res_id_top = resources.getString(R.string.prompt_no_resource);
		promptTopText.setText(res_id_top);
		Bitmap bitmap = BitmapUtils.decodeResource(activity, R.drawable.is_null_movie_img);
		promptImage.setImageBitmap(bitmap);
	}

	/**
	 * Uses the same state 2 and image as showNoResource, but with a message for a filter that
	 * matched nothing.
	 */
	protected final void showNoDataForFilter() {
		promptLayout.setVisibility(View.VISIBLE);
		promptState = 2;
		promptButton.setVisibility(View.GONE);
		promptBottomText.setVisibility(View.GONE);
		String res_id_top = resources.getString(R.string.prompt_nodata_byfilter);
		promptTopText.setText(res_id_top);
		Bitmap bitmap = BitmapUtils.decodeResource(activity, R.drawable.is_null_movie_img);
		promptImage.setImageBitmap(bitmap);
	}

	/**
	 * State 2 with caller-given string and drawable ids. The button gets the add label and
	 * AddButtonClickListener but is set to GONE, and it keeps that listener for later prompts.
	 */
	protected final void showAddPrompt(int topText, int bottomText, int imageId) {
		promptLayout.setVisibility(View.VISIBLE);
		promptState = 2;
		promptBottomText.setVisibility(View.VISIBLE);
		promptButton.setVisibility(View.GONE);
		String res_id_top = resources.getString(topText);
		String res_id_bottom = resources.getString(bottomText);
		String text = resources.getString(R.string.add_bottom_btn);
		promptButton.setText(text);
		promptButton.setOnClickListener(new AddButtonClickListener(this));
		promptTopText.setText(res_id_top);
		promptBottomText.setText(res_id_bottom);
		Bitmap bitmap = BitmapUtils.decodeResource(activity, imageId);
		promptImage.setImageBitmap(bitmap);
	}

	public void onRefresh() {
	}

	protected final void showInfoFailed() {
		promptLayout.setVisibility(View.VISIBLE);
		// State 3 hides the button and shows the retry hint, so any tap reaches the panel's own
		// listener from initPrompt.
		promptState = 3;
		promptButton.setVisibility(View.GONE);
		promptBottomText.setVisibility(View.VISIBLE);
		String res_id_top = resources.getString(R.string.prompt_getinfo_fail);
		String res_id_bottom = resources.getString(R.string.prompt_click_for_retry);
		promptTopText.setText(res_id_top);
		promptBottomText.setText(res_id_bottom);
		Bitmap bitmap = BitmapUtils.decodeResource(activity, R.drawable.no_have_serverinfo);
		promptImage.setImageBitmap(bitmap);
	}

	/**
	 * Static, so it goes through VMSApp.getInstance(), which works only after the Application's
	 * onCreate has run.
	 */
	public static void postEvent(String what, Object obj) {
		BusEvent event = new BusEvent(what, obj);
		VMSApp.getInstance().postEvent(event);
	}

	/**
	 * For example, {"VideoResolution":"1080p"} gives "1080p". Empty input, bad JSON or a missing
	 * key gives null, because getString throws JSONException when the key is absent.
	 */
	public String parseVideoResolution(String videoStreamDetails) {
		if (!TextUtils.isEmpty(videoStreamDetails)) {
			try {
				JSONObject details = new JSONObject(videoStreamDetails);
				return details.getString("VideoResolution");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * States -1, 3 and 4 count as not connected, the same set that makes isServerConnected return
	 * false, and for them nothing happens. Any other state stops the player and runs
	 * DelayedPlayerTask 500 ms later. Unlike postError, this needs a non-null handler.
	 */
	public final void checkServerConnection() {
		PlayerController controller = PlayerManager.getController();
		int state = controller.getState();
		Logger.debug("state" + state);
		switch (state) {
		case -1:
		case 3:
		case 4:
			break;
		default:
			controller.stop();
			handler.postDelayed(new DelayedPlayerTask(this, controller), 500L);
		}
	}

	/**
	 * The same state test as checkServerConnection, but with no side effects. For example, state 3
	 * gives false and state 0 gives true.
	 */
	public static boolean isServerConnected() {
		PlayerController controller = PlayerManager.getController();
		int state = controller.getState();
		Logger.debug("state" + state);
		switch (state) {
		case -1:
		case 3:
		case 4:
			return false;
		default:
			return true;
		}
	}

	public static boolean startDownload(Activity activity, String title, String overview, String imagePath,
										String videoResolution, int movieId, boolean isTvShow, String tvShowPath, int episodeId, long movieFileSize, String videoStreamDetails) {
		// Returns true once the intent is sent to VmsDownloadService. It returns false after a
		// toast when the network or space check fails, and any other runtime exception propagates.
		try {
			NetworkUtils.checkNetwork(activity);
			StringBuilder path = new StringBuilder(PrefsHelper.getString("downloads", null) + "/Android/data/renterix.me.phone/files/downloads");
			File pathFile = new File(path.toString() + "/");
			if (!pathFile.exists()) {
				pathFile.mkdirs();
			}
			// A size of 0 is what computeFileSize returns when it cannot estimate, so the space
			// check is skipped in that case.
			if (movieFileSize != 0l) {
				StorageUtils.ensureSpace(pathFile.getAbsolutePath(), movieFileSize);
			}
			// "original", "hd" and any unknown value get 4000, "fullhd" gets 8000 and "sd" gets
			// 1500. These match computeFileSize's rates divided by 1024, for example 8192000 /
			// 1024 = 8000.
			String videobitrate = "4000";
			if ("original".equals(videoResolution)) {
				videobitrate = "4000";
			} else if ("fullhd".equals(videoResolution)) {
				videobitrate = "8000";
			} else if ("hd".equals(videoResolution)) {
				videobitrate = "4000";
			} else if ("sd".equals(videoResolution)) {
				videobitrate = "1500";
			}
			ServerManager mInstance = ServerManager.getInstance();
			// The current server must be set, or getHost throws.
			ServerInfo server = mInstance.getCurrentServer();
			String ip = server.getHost();
			int port = server.getPort();
			String uuid = server.getUuid();
			Logger.debug("AbstractController download ip" + ip + " port" + port + " uuid " + uuid);
			// With a uuid, the host string becomes, for example, "myhost-1234", and that is what
			// the entry stores as its address.
			if (!TextUtils.isEmpty(uuid)) {
				ip = ip + "-" + uuid;
			}
			// An empty file is created at the chosen name. If that creation throws IOException,
			// the error is only printed and the download is still queued.
			String fileTitle = FileUtils.generateFileName(path + "/", title, "");
			File file = new File(path + "/" + fileTitle);
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			Logger.debug("AbstractController download fileTitle" + fileTitle);
			// Callers pass the file path as overview, the record key as videoStreamDetails, the audio
			// track as movieId, and the subtitle as isTvShow (by path), tvShowPath (its path) and
			// episodeId (its index): the entry keeps the subtitle path and index in those slots.
			DownloadEntry downloadEntry = new DownloadEntry(-1, title, overview, 0l, 0, "vms", -1, movieFileSize, videoStreamDetails
					, videoResolution, videobitrate, 0, ip, port, isTvShow ? tvShowPath : null, imagePath, path + "/"
					+ fileTitle, String.valueOf(movieId), String.valueOf(episodeId));
			// The service reads the entry from the "downloading_entry" extra when the action is
			// "add_to_download".
			Intent intent = new Intent(activity, VmsDownloadService.class);
			intent.setAction("add_to_download");
			intent.putExtra("downloading_entry", downloadEntry);
			activity.startService(intent);
			return true;
		} catch (StorageFullException e) {
			showToast(activity, R.string.no_memory);
		} catch (NetworkException e) {
			showToast(activity, R.string.prompt_toast_no_wifi);
		}
		return false;
	}

	/**
	 * Runs the same network and space checks as startDownload but queues nothing. Unlike
	 * startDownload, it checks space even when the size is 0, and its toasts are muted while
	 * paused.
	 */
	public final boolean ensureDownloadSpace(long movieFileSize) {
		try {
			NetworkUtils.checkNetwork(activity);
			StringBuilder path = new StringBuilder(PrefsHelper.getString("downloads", null) + "/Android/data/renterix.me.phone/files/downloads");
			File pathFile = new File(path.toString() + "/");
			if (!pathFile.exists()) {
				pathFile.mkdirs();
			}
			StorageUtils.ensureSpace(pathFile.getAbsolutePath(), movieFileSize);
			return true;
		} catch (StorageFullException e) {
			showToast(R.string.no_memory);
		} catch (NetworkException e) {
			showToast(R.string.prompt_toast_no_wifi);
		}
		return false;
	}

	/**
	 * For title "Show", season 2, no disc, episode 5 and no episode title, the result is "Show " +
	 * whichseason with "|" replaced by 2, + " 05". Disc 1 with episode title "3" gives the part
	 * "D1-T3". A null season counts as 0 and adds no season part. With no episode part at all, the
	 * bare title is returned.
	 */
	public static String getDownloadTvShowTitle(Activity activity, String tvShowTitle, Integer season, Integer diskNumber, Integer episode, String episdeoTitle) {
		String seasonTv = null;
		String episodeTv = null;
		if (season == null) {
			season = 0;
		}
		Logger.debug("AbstractController getDownloadTvShowTitle season" + season);
		if (season > 0) {
			seasonTv = activity.getResources().getString(R.string.whichseason).replace("|", season + "");
		}
		Logger.debug("AbstractController getDownloadTvShowTitle seasonTv" + seasonTv);
		if (diskNumber != null && diskNumber > 0) {
			if (TextUtils.isEmpty(episdeoTitle)) {
				episodeTv = "Disc " + diskNumber;
			} else {
				episodeTv = "D" + diskNumber + "-T" + episdeoTitle;
			}
		} else {
			if (TextUtils.isEmpty(episdeoTitle)) {
				if (episode != null) {
					if (episode < 10) {
						episodeTv = "0" + episode;
					} else {
						episodeTv = String.valueOf(episode);
					}
				}
			} else {
				episodeTv = "T" + episdeoTitle;
			}
		}
		Logger.debug("AbstractController getDownloadTvShowTitle episodeTv" + episodeTv);
		if (!TextUtils.isEmpty(episodeTv)) {
			return tvShowTitle + (TextUtils.isEmpty(seasonTv) ? " " : " " + seasonTv) + " " + episodeTv;
		} else {
			return tvShowTitle;
		}
	}

	/**
	 * Estimates bytes as rate × duration / 8. For example, "hd" with videoDuration 3600 gives
	 * 4096000 × 3600 / 8 = 1843200000. The long duration makes the product long, so it does not
	 * overflow as an int would. "original" reads FileSize from the JSON, and any parse failure
	 * leaves 0. Empty details or an unknown resolution also give 0.
	 */
	public static long computeFileSize(String videoStreamDetails, String videoResolution
			, long videoDuration) {
		long movieFileSize = 0l;
		if (!TextUtils.isEmpty(videoStreamDetails)) {
			if ("original".equals(videoResolution)) {
				try {
					JSONObject videoDetails = new JSONObject(videoStreamDetails);
					String videofile = videoDetails.getString("FileSize");
					if (!TextUtils.isEmpty(videofile)) {
						movieFileSize = Long.valueOf(videofile);
					}
				} catch (Exception e) {
				}
			} else if ("fullhd".equals(videoResolution)) {
				movieFileSize = 8192000 * videoDuration / 8;
			} else if ("hd".equals(videoResolution)) {
				movieFileSize = 4096000 * videoDuration / 8;
			} else if ("sd".equals(videoResolution)) {
				movieFileSize = 1536000 * videoDuration / 8;
			}
		}
		return movieFileSize;
	}

	public final void openDetailPage(String videoUrl, String title, String videoStreamDetails, String imagePath,
			String backImagePath, String host, int port, String serverName
			) {

		// Opens RemotePlayFragment inside FragmentManagerActivity with request code 0. The
		// resolution extra may be null, as parseVideoResolution allows.
		Intent intent = new Intent(activity, FragmentManagerActivity.class);
		intent.putExtra("fragment_name", RemotePlayFragment.class.getName());
		intent.putExtra("poster_url_key", imagePath);
		intent.putExtra("backdrop_url_key", backImagePath);
		intent.putExtra("title_key", title);
		intent.putExtra("file_key", videoUrl);
		intent.putExtra("serverName", serverName);
		intent.putExtra("resolution_key", parseVideoResolution(videoStreamDetails));
		intent.putExtra("host_key", host);
		intent.putExtra("port_key", port);
		activity.startActivityForResult(intent, 0);
	}

	/**
	 * The height comes first. A portrait screen 1080 pixels wide and 1920 tall gives "1920x1080".
	 */
	public final String getScreenSize() {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		return screenHeight + "x" + screenWidth;
	}

	/**
	 * Returns {audio, subtitle}. The stored positions index FileUtils.getLanguageCodes(), so an
	 * out-of-range position throws. "auto" becomes the localised language string; "original" is
	 * kept as is.
	 */
	public final String[] getLanguagePair() {
		int audioLangPosition = PrefsHelper.getInt("audio_lang", 0);
		int subLangPosition = PrefsHelper.getInt("sub_lang", 0);
		String sublanguage = FileUtils.getLanguageCodes()[subLangPosition];
		String audiolanguage = FileUtils.getLanguageCodes()[audioLangPosition];
		return new String[] { "original".equals(audiolanguage) ? "original"
				: (audiolanguage.equals("auto") ? activity
						.getString(R.string.language) : audiolanguage),
				"original".equals(sublanguage) ? "original"
						: (sublanguage.equals("auto") ? activity
								.getString(R.string.language) : sublanguage) };
	}

	/**
	 * 将请求的图片回调post到主线程执行
	 * 
	 * @param request
	 *            请求信息
	 * @param bitmap
	 *            图片
	 */
	@Override
	public final void onImageLoaded(ImageRequest request, Bitmap bitmap,String filePath) {
		if (handler != null) {
			handler.post(new ImagePostRunnable(this, request, bitmap,filePath));
		}
	}

	/**
	 * Compares only the major part of the fixed client version "3-0-1" with the server's version.
	 * It returns 2 when the client major is higher, and 1 when the server major is higher and
	 * Wi-Fi is connected, in which case it also opens ChooseUpdateServerFragment. Every other case
	 * returns 0, including equal majors or a null split result. For example, server "4-1-0" on
	 * Wi-Fi gives 1. A non-numeric part throws NumberFormatException.
	 */
	public final int checkVersionUpdate(ServerInfo server) {
		int result = 0;
		String[] serverVersionInfo = VersionUtils.splitVersion(server
				.getVersion());
		String[] versionInfo = VersionUtils
				.splitVersion("3-0-1");
		if (versionInfo != null && serverVersionInfo != null) {
			if (Integer.valueOf(versionInfo[0]) > Integer
					.valueOf(serverVersionInfo[0])) {
				result = 2;
			} else if (Integer.valueOf(versionInfo[0]) < Integer
					.valueOf(serverVersionInfo[0])
					&& NetworkUtils.isWifiConnected(activity)) {
				result = 1;
				Intent intent = new Intent(activity,
						FragmentManagerActivity.class);
				intent.putExtra("check_mode", 1);
				intent.putExtra("fragment_name",
						ChooseUpdateServerFragment.class.getName());
				activity.startActivity(intent);
			}
		}
		return result;
	}

	/**
	 * Refilled by the constructor with two-letter language codes mapped to lowercase English
	 * names.
	 */
	protected HashMap<String, String> languageNames = new HashMap<String, String>();
}
