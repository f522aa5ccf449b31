/*
 * Runs one video playback screen. The constructor sets up the native player core and the server
 * host and ports, initPlayback registers the headset receiver, and bindViews wires the views and
 * makes this object every player listener. Playback then starts through play, playLastEpisode or
 * playWithCallback, which either hand a path straight to the video view or first resolve it
 * through the meta loader. Player callbacks and PlayerHandler messages 5 and 9 update the loading
 * and error overlays, and onCompletion moves on to the next local item, episode part or episode.
 * Fields such as playType, seasonIndex, episodeIndex, playlistIndex, decoderMode, started and
 * buffering are shared by all of these paths, and onDestroy undoes the receiver registration made
 * by initPlayback.
 */
package renterix.me.vms.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import jsonrpc.api.call.model.VidOnMeMode.EpisondesData;
import jsonrpc.api.call.model.VideoModel.EpisodeDetail;
import jsonrpc.api.call.model.VideoModel.PlayList;
import jsonrpc.api.client.RpcClient;
import jsonrpc.api.exception.ServerUnreachableException;
import jsonrpc.api.client.StringEncoder;

import org.selvevel.player.AbsRenterixPlayer;
import org.selvevel.player.RenterixPlayer;
import org.selvevel.player.RenterixVideoView;

import renterix.me.core.model.ServerInfo;
import renterix.me.data.model.VideoItem;
import renterix.mgge.qjinzsdffdgsfd.R;
import renterix.me.phone.VMSApp;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.common.PrefsHelper;
import renterix.me.vms.lib.api.loader.MetaLoader;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.service.ServiceFactory;
import renterix.me.vms.lib.util.AppSettings;
import renterix.me.vms.lib.util.FileUtils;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.ScreenUtils;
import renterix.me.vms.lib.util.ServerManager;
import renterix.me.vms.ui.activity.VideoPlayActivity;
import renterix.me.vms.ui.view.OsdController;
import renterix.me.vms.ui.view.TitleBar;

/**
 * Implements every player listener itself, and bindViews registers it for each one; onStop is left
 * empty.
 */
public final class VideoPlayController extends AbstractController implements AbsRenterixPlayer.OnCompletionListener, AbsRenterixPlayer.OnErrorListener,
		AbsRenterixPlayer.OnOmxlistener, AbsRenterixPlayer.OnPreparedListener, AbsRenterixPlayer.OnSeekStateListener,
		AbsRenterixPlayer.OnVideoPauseListener, AbsRenterixPlayer.OnVideoResumeListener, AbsRenterixPlayer.OnVideoStartListener, AbsRenterixPlayer.OnVideoStopListener, RenterixVideoView.OnSurfaceListener {
	/**
	 * Hidden (GONE) in bindViews; createVideoView makes it visible once a path is set, and each
	 * restart path hides it again first.
	 */
	RenterixVideoView videoView;
	private LinearLayout loadingLayout;
	private FrameLayout rootLayout;
	private TitleBar titleBar;
	private OsdController controlPanel;
	private RelativeLayout seekBarLayout;
	private RelativeLayout titleLayout;
	PlayerControlBar playerController;
	private RelativeLayout lockLayout;
	ImageView backdropView;
	/**
	 * The path last given to createVideoView; changeQuality replays it.
	 */
	String videoPath;
	
	private MetaLoader metaLoader;

	private BatteryIndicator screenHelper;
	public TextView errorText;
	VideoSettingController corePlayer;
	PlayerHandler playerHandler;
	Activity hostActivity;
	/**
	 * Chosen by the caller. Type 3 walks seasons and episodes on completion; type 8 uses
	 * passthrough play mode and advances through the device list; types 7 and 8 go straight to the
	 * view and skip the quality check in onStart.
	 */
	int playType = 1;
	private String subtitleChar;
	/**
	 * Taken from VMSApp in playLastEpisode; seasonIndex and episodeIndex are list positions in it,
	 * not season or episode numbers.
	 */
	List<EpisondesData> seasons;
	int seasonIndex;
	int episodeIndex;
	/**
	 * Set to 1 by bindViews when the activity asks for landscape, then passed to
	 * corePlayer.setPlayerState.
	 */
	public int screenMode = 0; 
	String videoName;
	int showId;
	String backdropPath;
	int season;
	/**
	 * The parts of the current episode when it has several, with playlistIndex as the part now
	 * playing; null when the episode has none.
	 */
	List<PlayList> playlist;
	int playlistIndex;
	/**
	 * Always long side first, such as "1920x1080", whatever the current orientation.
	 */
	private String deviceResolution;
	private String serverHost;
	private String httpPort;
	private String mediaPort;
	/**
	 * Loaded from the "decode" preference with a default of 2; play and switchDecoder turn a value
	 * of 1 into 2 before it reaches the view.
	 */
	private int decoderMode = 2;
	
	/** 界面已启动且 Surface 可用时为 true。**/
	private boolean started = false;
	/**
	 * Marks a decoder change in progress; onOmx reads it to decide whether to warn about hardware
	 * decoding, then clears it.
	 */
	private boolean decoderSwitching = false;
	/**
	 * Passed to corePlayer.loadLastPlayedFile in playWithCallback.
	 */
	private int startPosition = 1;
	/**
	 * True from the first updateBufferingState call until the buffer reaches 100% or
	 * onCachingFinished runs; while it is set, onCachingStarted does not start a second polling
	 * loop.
	 */
	boolean buffering = false;
	boolean paused = false;
	private View.OnClickListener clickListener = new PlayerBarClickListener(this);
	private BroadcastReceiver headsetReceiver = new HeadsetReceiver(this);

	/**
	 * Native core setup runs once per controller. The log and BD cache folders are set only when
	 * the Log directory exists. Without a current server, serverHost stays null and both ports use
	 * their defaults.
	 */
	public VideoPlayController(FragmentActivity fragmentActivity, Handler handler) {
		super(fragmentActivity, handler);
		hostActivity = fragmentActivity;
		
		// The cache folder is configured only inside this branch, so a missing Log directory
		// leaves both folders unset before ntInitPlayerCore.
		File logDir = AppSettings.getDirectory(hostActivity.getApplicationContext(), "/Log");
		if (logDir != null) {
			final File cacheDir = AppSettings.getDirectory(hostActivity.getApplicationContext(), "/cache");
			if (cacheDir != null)
				RenterixPlayer.ntSetBDCacheFolder(cacheDir.getAbsolutePath());
			
			RenterixPlayer.ntSetLogFolder(logDir.getAbsolutePath() + "/");
		}
		RenterixPlayer.ntInitPlayerCore(fragmentActivity.getApplicationContext());
		playerHandler = new PlayerHandler(this);

		metaLoader = ServiceFactory.createMetaLoader(hostActivity.getApplicationContext(), this);

		corePlayer = new VideoSettingController(fragmentActivity, playerHandler);
		VMSApp.getInstance().setCurrentServer(corePlayer);

		ServerInfo currentServer = ServerManager.getInstance().getCurrentServer();
		serverHost = currentServer == null ? null : currentServer.getHost();
		httpPort = currentServer == null ? null : currentServer.getVtxPort();
		// An absent or empty port becomes the default string, so createVideoView never parses an
		// empty port.
		httpPort = TextUtils.isEmpty(httpPort) ? "32080"
				: httpPort;
		mediaPort = currentServer == null ? null : currentServer.getTcpPort();

		mediaPort = TextUtils.isEmpty(mediaPort) ? "33000"
				: mediaPort;
		int deviceWidth = ScreenUtils.getScreenWidth(hostActivity);
		int deviceHeight = ScreenUtils.getScreenHeight(hostActivity);

		// Example: a 1080 by 1920 portrait screen fails the first test (1920 < 1080 is false) only
		// if width is larger; here width 1080 < height 1920, so the result is "1920x1080".
		deviceResolution = deviceWidth < deviceHeight ? deviceHeight + "x"
				+ deviceWidth : deviceWidth + "x" + deviceHeight;
	}
	
	/**
	 * Must run before onDestroy, which unregisters the receiver registered here; unregistering a
	 * receiver that was never registered throws IllegalArgumentException.
	 */
	public final void initPlayback(){
		
		IntentFilter headsetFilter = new IntentFilter();
		headsetFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		hostActivity.registerReceiver(headsetReceiver, headsetFilter);
		
		decoderMode = PrefsHelper.getInt("decode", 2);
	}
	
	/**
	 * Needs the player layout to be set. Every view field stays null until this runs, and play,
	 * showError and onSurfaceDestory use some of them without null checks.
	 */
	public final void bindViews(Activity activity){
		rootLayout = (FrameLayout) activity.findViewById(R.id.root_rl);
		videoView = (RenterixVideoView) activity.findViewById(R.id.video_player_activity_videoview_id);
		loadingLayout = (LinearLayout) activity.findViewById(R.id.loading_layout);
		errorText = (TextView) activity.findViewById(R.id.video_player_activity_video_error_tv_id);
		
		
		seekBarLayout = (RelativeLayout) activity.findViewById(R.id.videocontrollerseekbarview_osd_id);
		titleLayout = (RelativeLayout) activity.findViewById(R.id.player_title_layout);
		backdropView = (ImageView)activity.findViewById(R.id.play_backdrop);
		lockLayout = (RelativeLayout) activity.findViewById(R.id.play_lock_rel);
		errorText.setVisibility(View.GONE);
		videoView.setVisibility(View.GONE);
		// All player callbacks are registered before any path is set, so the earliest events
		// already reach this controller.
		videoView.setOnSurfaceListener(this);
		videoView.setOnPreparedListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnStopListener(this);
		videoView.setOnPauseListener(this);
		videoView.setOnResumeListener(this);
		videoView.setOnStartListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setSeekStateListener(this);
		videoView.setOmxListener(this);
		
		File logDir = AppSettings.getDirectory(hostActivity
				.getApplicationContext(), "/Log");
		if (logDir != null) {
			videoView.setPlayCoreLog(logDir.getAbsolutePath() + "/");
		}
		corePlayer.applyPlayerPreferences(videoView);

		screenHelper = new BatteryIndicator(activity);
		screenHelper.startMonitoring(hostActivity);

		titleBar = new TitleBar();
		titleBar.bindViews(activity);
		titleBar.setButtonListener(clickListener);

		controlPanel = new OsdController(hostActivity);
		controlPanel.bindViews(hostActivity);
		// The OSD state is static, so it is reset here before this screen binds its panel.
		OsdController.reset();
		controlPanel.setPlayerControl(videoView);
		
		corePlayer.setSubtitleSetting(videoView);
		
		corePlayer.setPlayerControl(videoView);

		// In portrait, the title items, time bar and battery are hidden, and the size button is
		// tagged "full_screen".
		if (hostActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			titleBar.hideTitleItems();
			controlPanel.setTimeBarVisible(false);
			screenHelper.hideBattery();
			controlPanel.setScreenSizeTag("full_screen");
		}

		controlPanel.setScreenSizeClickListener(clickListener);

		playerController = new PlayerControlBar(hostActivity);
		// The lock flag is static and starts unlocked on every bind; onSufaceCreate and
		// onBackPressed read it.
		PlayerControlBar.setLocked(false);
		controlPanel.setPlayerListener(playerController);
		if(corePlayer != null)
		corePlayer.setSettingsCallback(playerController);
		rootLayout.setOnTouchListener(new RootTouchListener(this));
		errorText.setOnClickListener(new ErrorClickListener(this));
		// In landscape, screenMode becomes 1, and the seek bar and lock layouts share one set of
		// full-width params pinned to the bottom.
		if (hostActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
				|| hostActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			screenMode = 1;
			controlPanel.setTimeBarVisible(screenMode == 1);
			controlPanel.setRuntimePadding();
			controlPanel.showScreenSizeButton();
			int screenH = ScreenUtils.getScreenHeight(hostActivity);
			int screenW = ScreenUtils.getScreenWidth(hostActivity);
			int seekbarH = (int)hostActivity.getResources().getDimension(R.dimen.seekbar_rel_h);
			FrameLayout.LayoutParams seekbarLayoutParams = new FrameLayout.LayoutParams(screenW, seekbarH);
			seekbarLayoutParams.gravity = Gravity.TOP;
			// Example: a screen height of 1080 and a seek bar height of 120 give a topMargin of
			// 960, so the bar ends at the bottom edge.
			seekbarLayoutParams.topMargin = screenH - seekbarH;
			seekBarLayout.setLayoutParams(seekbarLayoutParams);
			lockLayout.setLayoutParams(seekbarLayoutParams);

			int titleH = (int) hostActivity.getResources().getDimension(R.dimen.library_details_margin_38);
			FrameLayout.LayoutParams titleLayoutParams = new FrameLayout.LayoutParams(screenW, titleH);
			titleLayout.setLayoutParams(titleLayoutParams);
			titleLayout.setBackgroundResource(R.drawable.c_4c000000);
			controlPanel.showUnlockIcon();
			
			if(corePlayer != null)
			corePlayer.setPlayerState(screenMode);
		}

		// The default subtitle charset index is 7 for zh_CN and 0 otherwise. The stored
		// "subcharchoose" value must stay within FileUtils.getCharsetNames(), or the array lookup
		// throws.
		Configuration config = hostActivity.getResources().getConfiguration();
		Locale locale = config.locale;
		String language = locale.getLanguage();
		String country = locale.getCountry();
		String key = language + "_" + country;
		String defaultValue = String.valueOf(0);
		if ("zh_CN".equals(key)) {
			defaultValue = String.valueOf(7);
		}
		
		int subChooseId = PrefsHelper.getInt("subcharchoose", Integer.parseInt(defaultValue));
		// The stored index is turned into a charset name, which createVideoView then passes to the
		// view as the subtitle charset.
		defaultValue = FileUtils.getCharsetNames()[subChooseId];
		subtitleChar = defaultValue;
		playerController.bindViews(activity,controlPanel);
		// Controls start disabled; onStart and onPrepared enable them once playback is ready.
		setControlsVisible(false);
	}
	
	
	
	/**
	 * Does nothing when corePlayer is absent.
	 */
	public final void downloadSubtitleUrl(String url){
		if(corePlayer != null){
			corePlayer.loadOnlineSubtitle(url);
		}
	}

	/**
	 * 设置播放列表中当前播放学位置和总共的长度。
	 * @param position  当前播放位置
	 * @param size 播放列表总长度
	 */
	public final void setPlaylistState(int position, int size){
		// onCompletion for type 8 reads these. A position of -1 means there is no list, and the
		// next item is taken at position + 1 in VMSApp.getDevices().
		playlistPosition = position;
		playlistSize = size;
	}
	
	/**
	 * Records the item metadata, sends an analytics event by source, then starts playback by type.
	 * Type 1 starts the online subtitle lookup; its local or network paths are resolved through
	 * the server first. Types other than 1, 3,
	 * 7 and 8 only show the loading view.
	 */
	public final void play(String url, String name, int type, int show_id , String backdrop){
		videoName = name;
		showId = show_id;
		backdropPath = backdrop;
		titleBar.setTitle(name);
		if(corePlayer != null)
		corePlayer.setEpisodeKey(name);
		if(corePlayer != null){
			corePlayer.setSubtitleUrl(url);
		}

		playType = type;
		// Sends one analytics event per start: type 8 is labelled "samba" or "local" by the
		// videoPath prefix, and every other type is labelled "server".
		switch (type) {
		case 8:
			reportPlaybackError(videoPath != null && videoPath.startsWith("smb://") ? "samba" : "local");
			break;
		default:
			reportPlaybackError("server");
			break;
		}
		// Example: a stored mode of 1 becomes 2, while 0 and 2 are kept as they are.
		decoderMode = decoderMode == 1 ? 2 : decoderMode;
		String loadMsg = hostActivity.getResources().getString(R.string.loading);
		showLoading();
		// The backdrop stays visible while loading; hideBackdrop in onStart or onError removes it.
		loadBackdrop(backdrop, backdropView);
		if (playType == 1) {
			downloadSubtitleUrl(url);
			if (FileUtils.isLocalFile(url)
					|| FileUtils.isRemoteFile(url)) {
				playFromServer(url);
			} else {
				createVideoView(url);
			}
		} else if (playType == 3) {
			if (playType == 3) {
				playUrl(url);
			}
		}else if(playType == 7){
			createVideoView(url);
		}else if(playType == 8){
			createVideoView(url);
		}
	
	}
	
	/**
	 * A null or empty path stops playback and closes the activity. Otherwise every setting (play
	 * mode, charset, server, quality, bitrate, client identity, decoder mode) is applied before
	 * setVideoPath, and the view is shown last.
	 */
	void createVideoView(String renterixVideoPath) {
		if (TextUtils.isEmpty(renterixVideoPath)) {
			videoView.stopPlayback();
			hostActivity.finish();
			return;
		}
		videoPath = renterixVideoPath;
		videoView
				.setPlayMode((playType == 8) ? "passthrouth" : "vmf");
		videoView.setSubChar(subtitleChar);
		Logger.debug("subtitleChar" + subtitleChar);
		// Both port strings are non-empty because the constructor applied their defaults.
		videoView.setServerInfo(serverHost, Integer.parseInt(mediaPort),
				Integer.parseInt(httpPort));

		String quality = corePlayer.getResolutionMode();
		String bitrate = corePlayer.getBitrate();
		videoView.setQuality(quality);
		videoView.setDeviceResolution(deviceResolution);
		videoView.setBitrate(Integer.parseInt(bitrate));

		videoView.setNetWorkMode("wifi");
		// Example form: BRAND "x" and MODEL "y" give the device name "x-y".
		String deviceModelName = Build.BRAND + "-" + Build.MODEL;
		PackageManager pm = hostActivity.getPackageManager();
		// If package info is missing, the exception is ignored and no client version is set.
		try {
			PackageInfo packageInfo = pm.getPackageInfo(hostActivity.getPackageName(), 0);
			String appVersionName = packageInfo.versionName;
			Logger.debug("AbstractController createVideoView appVersionName" + appVersionName);
			videoView.setClientVersion(appVersionName);
		} catch (PackageManager.NameNotFoundException e) {
		}

		videoView.setClientName("RenteRix-Android");
		videoView.setDeviceType("phone");
		videoView.setDeviceName(deviceModelName);

		videoView.switchDecoderMode(decoderMode);
		videoView.setVideoPath(hostActivity, renterixVideoPath);
		Logger.debug("createVideoView");
		// Callers that restart playback hide the view first, so this is what shows it again.
		if (videoView.getVisibility() == View.GONE) {
			videoView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * A new meta loader replaces the field on every call. The resolved URL goes to
	 * PlayFromServerCallback together with the original path. Failures arrive in onRequestError tagged
	 * with the call name.
	 */
	private void playFromServer(String videoPath) {
		metaLoader = ServiceFactory.createMetaLoader(hostActivity.getApplicationContext(), this);
		metaLoader.setListener(this);
		metaLoader.fetchPlayUrl(new PlayFromServerCallback(this, videoPath), videoPath);
	}
	
	/**
	 * Re-attaches this object as the meta loader listener, which onDestroy clears, turns
	 * corePlayer toasts back on and resumes the view.
	 */
	@Override
	public final void enableToast() {
		super.enableToast();
		if (metaLoader != null)
			metaLoader.setListener(this);
		
		if(corePlayer != null)
		corePlayer.enableToast();
		if(videoView != null)
			videoView.resume();
		Logger.debug("AbstractController play onresume");
	}

	@Override
	public final void disableToast() {
		super.disableToast();
		if(corePlayer != null)
			corePlayer.disableToast();
		
		Logger.debug("AbstractController play onPause");
	}
	
	public final void handleTouch(MotionEvent motionEvent){
		if (playerController != null)
			playerController.dispatchTouch(motionEvent);
	}
	
	/**
	 * started gates onError, so errors reported before this call or after stopPlayback show
	 * nothing.
	 */
	public final void onStartPlayback(){
		started = true;
		Logger.debug("AbstractControllerplay onStart");
	}
	
	/** 暂停播放，下次进入时可以恢复。**/
	public final void stopPlayback(){
		// Clearing started keeps onError from showing an error while playback is paused.
		started = false;
		if (videoView != null)
			videoView.pause();
		if (corePlayer != null)
			VideoSettingController.initStatic();
		Logger.debug("AbstractControllerplay onStop");
	}
	
	/** 停止播放并释放资源。**/
	public final void onDestroy(){
		if(videoView != null)
			videoView.stopPlayback();
		
		// Clearing both handlers keeps queued messages 5, 8 and 9 or delayed work from running
		// against a stopped view.
		handler.removeCallbacksAndMessages(null);
		playerHandler.removeCallbacksAndMessages(null);
		
		// An exception from stopMonitoring is swallowed so the rest of the teardown still runs.
		try {
			if (screenHelper != null)
				screenHelper.stopMonitoring(hostActivity);
		} catch (Exception e) {
		}

			if (corePlayer != null)
				VideoSettingController.releaseStatic();

		if(playerController != null)
			playerController.release();

		if (controlPanel != null)
			controlPanel.stopUpdates();

		// The listener is cleared before the factory is released, so a late result does not reach
		// this controller.
		if (metaLoader != null) {
			metaLoader.setListener(null);
			ServiceFactory.release();
		}
		
		if (corePlayer != null)
			corePlayer.reconnectServices();
		// Clears the app-wide reference set in the constructor.
		VMSApp.getInstance().setCurrentServer(null);
	
		hostActivity.unregisterReceiver(headsetReceiver);
		Logger.debug("AbstractControllerplay onDestroy");
	}


	/**
	 * Only the three call names shown are handled. NetworkException is checked first and shows the
	 * Wi-Fi message with promptState 0; IOException or ServerUnreachableException shows the video
	 * error with promptState 2. Any other exception or tag is ignored, and the loading view stays
	 * up.
	 */
	@Override
	public final void onRequestError(Exception paramException, String paramString) {
		
		if("getMeta".equals(paramString) || "getVmsPlayUrl".equals(paramString) || "startMediaServer".equals(paramString)){
			if (paramException instanceof NetworkException) {
				promptState = 0;
				showError(R.string.wifi_is_off);
			}else if ((paramException instanceof IOException)
					|| (paramException instanceof ServerUnreachableException)) {
				promptState = 2;
				showError(R.string.prompt_video_error);
			}
		}
		
	
	}
	
	/**
	 * For server sources (not 7 or 8), an output quality of 0 while "original" is selected resets
	 * the applied quality to 0 and shows a tip. Message 9 is then posted to playerHandler, and
	 * changeQuality, onCompletion and onBackPressed cancel it.
	 */
	@Override
	public final void onStart(AbsRenterixPlayer player) {
		hideBackdrop(backdropView, backdropPath);
		hideLoading();

		setControlsVisible(true);
		// Subtitle settings are loaded for every type except 7.
		if (playType != 7 && corePlayer != null)
			corePlayer.loadSubtitleSettings();

		
		if (playType != 8
				&& playType != 7) {
			int currentQuality = videoView.getOutQuality();
			String selectedQuality = corePlayer.getResolutionMode();
			if (currentQuality == 0
					&& "original".equals(selectedQuality)) {
				corePlayer
						.applyImageQuality(0);

				showToast(R.string.quality_tip);
			}
		}
		playerHandler.sendEmptyMessage(9);
	}


	@Override
	public final void onPause(AbsRenterixPlayer player) {
		paused = true;
	}

	/**
	 * Called when the decoder mode changes or falls back.
	 */
	@Override
	public final void onOmx(AbsRenterixPlayer player,int type,boolean fallback) {
		//硬解切换后不可用时提示
		if (!fallback && type == 0 && decoderSwitching)
			showToast(R.string.unavailable_Hardwaresolution_plus);
		
		// A fallback switches to mode 0 without saving it to preferences, so the stored choice is
		// kept for the next session.
		if (fallback) {
			switchDecoder(0, false);
		}
		// Cleared after every callback, so only the first report after a switch can produce the
		// warning.
		decoderSwitching = false;
		
		return;
	}

	/**
	 * State SEEK_COMPLETE (6) restarts the control panel's progress updates.
	 */
	@Override
	public final void onSeekState(int state) {
		switch (state) {
		case AbsRenterixPlayer.SEEK_COMPLETE:
			if (controlPanel != null)
				controlPanel.startUpdates();

			break;

		}
	}

	@Override
	public final void onStop(AbsRenterixPlayer player) {
		
	}

	/**
	 * Repeats showLoading when the loading view is already visible, which also hides any error
	 * text. When locked, the controls stay hidden, the lock indicator is shown and message 8 is
	 * sent after 1000 ms. When unlocked, the controls are shown and their timer is stopped, then
	 * started again.
	 */
	@Override
	public final void onSufaceCreate() {
		if (loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE) {
			String loadMsg = hostActivity.getResources().getString(R.string.loading);
			showLoading();
		}
		if (playerController != null) {
			boolean locked = PlayerControlBar.isLocked();
			Logger.debug("VideoPlayController：lock="
					+ locked);
			if (locked) {
				playerController.hide();
				playerController.lockIndicator.setVisibility(View.VISIBLE);
				playerController.handler.sendEmptyMessageDelayed(8, 1000L);
			} else {
				playerController.show();

				playerController.stopTimer();
				playerController.startTimer();
			}
		}
		// Surface availability also sets started, so onError works even without onStartPlayback.
		started = true;
		Logger.debug("AbstractControllerplay onSufaceCreate");
	}

	/**
	 * Uses playerController without a null check, so bindViews must have run first.
	 */
	@Override
	public final void onSurfaceDestory() {
		started = false;
		playerController.stopTimer();
		playerController.hide();
		Logger.debug("AbstractControllerplay onSurfaceDestory");
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		hideLoading();
		setControlsVisible(true);
	}
	
	/**
	 * Removing message 5 ends any buffering poll that is running.
	 */
	public final void onResume(AbsRenterixPlayer player) {
		paused = false;
		playerHandler.removeMessages(5);
		hideLoading();
	}

	/** 根据缓冲进度显示加载状态，缓冲完成后继续播放。**/
	final void updateBufferingState() {
		// Example: at 40% the loading view is shown and message 5 is posted again; a later call at
		// 100% clears buffering, removes message 5 and resumes the view.
		buffering = true;
		int percentage = videoView.getPercentage();
		Logger.debug("onPause" + percentage);
		if (percentage >= 100) {
			buffering = false;
			playerHandler.removeMessages(5);
			hideLoading();
			videoView.resume();
		} else {
			// A negative percentage and a value from 0 to 99 both show the same loading view; the
			// percent string is built but not displayed.
			if (percentage < 0) {
				String loadMsg = hostActivity.getResources().getString(R.string.loading);
				showLoading();
			} else {
				String progress = percentage + "%";
				showLoading();
			}
			playerHandler.sendEmptyMessage(5);
		}
	}
	
	/** Message 9 found the player caching: show the buffering state once per stall. */
	final void onCachingStarted() {
		if (!buffering)
			updateBufferingState();
	}

	/**
	 * Clearing the flag lets the next caching report start a new buffering round through
	 * onCachingStarted.
	 */
	final void onCachingFinished() {
		buffering = false;
	}

	public final void resumePlayback(){
		if(videoView != null)
		videoView.resume();
	}
	
	/**
	 * Acts only while started, showing the error and hiding the backdrop. Returns true in every
	 * case, whether or not anything was shown.
	 */
	public final boolean onError(MediaPlayer mp, int what,
			int extra) {
		if (started) {
			decoderSwitching = false;
			hideBackdrop(backdropView, backdropPath);
			showError(R.string.prompt_video_error);
		}
		return true;
	}
	
	/**
	 * Mode 1 is treated as 2. Nothing happens when there is no view or the view already uses that
	 * mode. Otherwise the view is stopped, hidden, switched and shown again, and pref true saves
	 * the mode under "decode".
	 */
	public final void switchDecoder(int decoderMode, boolean pref) {
		if (decoderMode == 1) {
			decoderMode = 2;
		}
		if (videoView != null && videoView.getDecoderMode() != decoderMode) {
			decoderSwitching = true;
			this.decoderMode = decoderMode;
			String loadMsg = hostActivity.getResources().getString(R.string.loading);
			showLoading();
			if (videoView != null) {
				videoView.stopPlayback();
				videoView.setVisibility(View.GONE);
			}
			// Only a switch to mode 2 leaves the flag set for onOmx. Example: switchDecoder(0,
			// false) after a fallback leaves it false, so no hardware warning is shown.
			decoderSwitching = decoderMode == 2;
			videoView.switchDecoderMode(decoderMode);
			videoView.setVisibility(View.VISIBLE);
			if (pref)
				PrefsHelper.putInt("decode", decoderMode);
			setControlsVisible(false);
		}
	}
	
	/**
	 * Cancels message 9, applies the quality, then replays videoPath with the same name, type and
	 * show. The null backdrop makes loadBackdrop skip reloading.
	 */
	public final void changeQuality(int qualityValue) {
		playerHandler.removeMessages(9);
		corePlayer.applyImageQuality(qualityValue);
		String loadMsg = hostActivity.getResources().getString(R.string.loading);
		showLoading();
		if (videoView != null) {
			videoView.stopPlayback();
			videoView.setVisibility(View.GONE);
		}
		play(videoPath, videoName ,playType, showId ,null);
		setControlsVisible(false);
	}
	
	/**
	 * Only records the quality in corePlayer; unlike changeQuality, it does not restart playback.
	 */
	public final void setPlayQuality(int indexValue) {
		corePlayer.applyImageQuality(indexValue);
	}

	public final void setSubtitleTrack(int subtitleIndex) {
		corePlayer.selectSubtitle(subtitleIndex);
	}
	
	/**
	 * Type 8 moves on to the next device item. Type 3 moves to the next part, then the next
	 * episode, then the first episode of the next season. Every other type stops and closes the
	 * activity. Message 9 is cancelled and two bus events are posted first.
	 */
	@Override
	public final void onCompletion(AbsRenterixPlayer player) {
		playerHandler.removeMessages(9);
		VMSApp.getInstance().postEvent(new BusEvent("close.video.setting", null));
		
		VMSApp.getInstance().postEvent(new BusEvent("refresh.play.history.load.data", null));
		if (playType != 3) {
			if (playType == 8) {
				// Example: with playlistSize 5, position 4 closes the screen, while position 2
				// plays device item 3.
				if(playlistPosition == -1 || playlistPosition == playlistSize -1 || playlistPosition >= playlistSize){
					videoView.stopPlayback();
					hostActivity.finish();
				}else{
					playlistPosition ++;
					List<VideoItem> deviceList = VMSApp.getInstance().getDevices();
					if (deviceList != null) {
						String videoName = deviceList.get(playlistPosition).getName();
						String videoPath = deviceList.get(playlistPosition).getFile().getPath();
						String loadMsg = hostActivity.getResources().getString(R.string.loading);
						showLoading();
						if (videoView != null) {
							videoView.stopPlayback();
							videoView.setVisibility(View.GONE);
						}
						if (videoPath.startsWith("smb://")
								|| videoPath.startsWith("ftp://")|| videoPath.startsWith("http://")) {
							// Network paths are saved under "home_play_key", with null saved for
							// http paths; all other paths are saved under "directory_play_key".
							PrefsHelper.putString("home_play_key",videoPath.startsWith("http://") ? null : videoPath);
						} else {
							PrefsHelper.putString("directory_play_key", videoPath);
						}
						play(videoPath, videoName, 8, 0, null);
					}else{
						videoView.stopPlayback();
						hostActivity.finish();
					}
				}
			} else {
				videoView.stopPlayback();
				hostActivity.finish();
			}
		} else {
			Logger.debug("AbstractController onCompletion tvshowPlaylistIndex"
					+ playlistIndex);

			if (playlist != null && playlist.size() > 0) {
				playlistIndex++;
				if (playlistIndex < playlist.size()) {
					playEpisode(playlist.get(playlistIndex).path, playlist
							.get(playlistIndex).id + "");
					return;
				}
			}
			// Reached when there is no playlist or its parts are used up; resetting the index
			// makes the next episode start at its first part.
			playlistIndex = 0;
			playlist = null;
			// Example: with season sizes [3, 2], seasonIndex 0 and episodeIndex 2 move to
			// seasonIndex 1 and episodeIndex 0; from the last episode of season 1, seasonIndex
			// becomes 2, equal to the size, and the activity closes.
			if (episodeIndex == seasons.get(seasonIndex).episodes.size() - 1) {
				seasonIndex++;
				if (seasons.size() == seasonIndex) {
					videoView.stopPlayback();
					hostActivity.finish();
					return;
				} else
					episodeIndex = 0;
			} else {
				episodeIndex++;
			}
			String playPath = null;
			String title = null;
			List<PlayList> infoList = seasons.get(seasonIndex).episodes.get(episodeIndex).playlists;
			// Parts are used only when the new episode has any; otherwise the episode's own file
			// is played and the title tag stays null.
			if (infoList != null && infoList.size() > 0
					&& playlistIndex < infoList.size()) {
				playlist = infoList;
				playPath = infoList.get(playlistIndex).path;
				title = infoList.get(playlistIndex).id + "";
			}

			playEpisode(TextUtils.isEmpty(playPath) ? seasons.get(seasonIndex).episodes
					.get(episodeIndex).file
					: playPath, title);
		}
	
	}
	
	/**
	 * Uses the stored backdropPath and the current seasonIndex and episodeIndex, so callers must
	 * update those indexes before calling.
	 */
	private void playEpisode(String playPath, String title) {
		String loadMsg = hostActivity.getResources().getString(R.string.loading);
		showLoading();
		if (videoView != null) {
			videoView.stopPlayback();
			videoView.setVisibility(View.GONE);
		}
		loadBackdrop(backdropPath, backdropView);
		playUrl(playPath);
		showEpisodeTitle(seasonIndex, episodeIndex, title);
		broadcastEpisode();
	}
	
	private int playlistPosition = 0; //当前播放的位置
	private int playlistSize = 0; //播放列表的大小
	
	/**
	 * Ignored while the controls are locked. In portrait, or inside VideoPlayActivity, it stops
	 * playback, closes the activity and unlocks; otherwise it only posts a request to switch to
	 * portrait.
	 */
	public final void onBackPressed() {
		if (!PlayerControlBar.isLocked()) {
			if (hostActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
					|| hostActivity instanceof VideoPlayActivity) {

				playerHandler.removeMessages(9);

				videoView.stopPlayback();
				hostActivity.finish();
				VMSApp.getInstance().postEvent(new BusEvent("refresh.play.history.load.data", null));

				PlayerControlBar.setLocked(false);
			} else {
				postEvent("movieview_orientation", Integer.valueOf(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
			}
		}
	}

	/**
	 * Called from play on every start with the source label.
	 */
	private void reportPlaybackError(String msg) {
		MobclickAgent.onEvent(hostActivity, "playback_no", msg);
	}

	/**
	 * Also hides the loading view, so only the error text is left visible; it needs the views from
	 * bindViews.
	 */
	private void showError(int resId) {
		errorText.setText(resId);
		errorText.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		
	}

	/**
	 * Hiding the error text here means a restart or retry clears an earlier error.
	 */
	final void showLoading() {
		if (loadingLayout != null)
			loadingLayout.setVisibility(View.VISIBLE);
		
		if (errorText != null) {
			errorText.setVisibility(View.GONE);
		}
	}

	final void hideLoading() {
		if(loadingLayout != null)
			loadingLayout.setVisibility(View.GONE);
		if (errorText != null)
			errorText.setVisibility(View.GONE);
	}
	
	/**
	 * Fills the "|" placeholder in the season and episode format strings. Disc entries become
	 * "Disc N", or "D<disc>-T<tag>" when a tag is given; an entry without a disc but with a tag
	 * becomes "T<tag>". Example: disc 2 with tag "5" gives "D2-T5". Nothing changes when seasons
	 * is null.
	 */
	void showEpisodeTitle(int seasonIndexValue, int episodeIndexValue,
			String episodeTag) {
		if (seasons != null) {
			EpisondesData episodesData = seasons.get(seasonIndexValue);
			String seasonNumber = hostActivity.getResources().getString(
					R.string.whichseason);

			String episodeNumber = hostActivity.getResources().getString(
					R.string.whichepsode);

			String seasonNum = seasonNumber.replace("|",
					Integer.toString(episodesData.season));

			String episodeNum = episodeNumber.replace("|",
					Integer.toString(episodesData.episodes.get(episodeIndexValue).episode.intValue()));
			Integer disc = episodesData.episodes.get(episodeIndexValue).disc;
			if (disc != null && disc > 0) {
				if (TextUtils.isEmpty(episodeTag))
					episodeNum = "Disc " + disc;
				else
					episodeNum = "D" + disc + "-T" + episodeTag;
			} else if (!TextUtils.isEmpty(episodeTag))
				episodeNum = "T" + episodeTag;
			final String toatlString = videoName + "   " + seasonNum + "   "
					+ episodeNum;
			titleBar.setTitle(toatlString);
		}

	}

	/**
	 * The subtitle lookup starts before playback. The server's local and network paths are
	 * resolved through the server first, as in play() for type 1.
	 */
	void playUrl(String url) {
		downloadSubtitleUrl(url);
		if (FileUtils.isLocalFile(url) || FileUtils.isRemoteFile(url)) {
			playFromServer(url);
		} else {
			createVideoView(url);
		}
	}
	
	/**
	 * Sends list positions, not season or episode numbers.
	 */
	final void broadcastEpisode() {
		Bundle bundle = new Bundle();
		bundle.putInt("season_index", seasonIndex);
		bundle.putInt("episode_index", episodeIndex);
		VMSApp.getInstance().postEvent(new BusEvent("play_which_episode", bundle));
	}
	
	/**
	 * Enables or disables the panel and the settings button rather than changing their visibility.
	 */
	private void setControlsVisible(boolean visible) {
		if (controlPanel != null)
			controlPanel.setControlsEnabled(visible);
		if (titleBar != null)
			titleBar.setSettingEnabled(visible);
	}

	/**
	 * Only restarts the control bar timer.
	 */
	public final void showControls() {
		if(playerController != null)
		playerController.startTimer();
	}
	
	/**
	 * Forces type 3, takes seasons from VMSApp and locates the episode by season, episode and disc
	 * numbers. It then plays part playlistIndex when that part exists and otherwise the episode
	 * file. Nothing is played when seasons is null.
	 */
	public final void playLastEpisode(int lastPlayShowId, int lastPlaySessionNo, int lastPlayEpisonNo, int lastPlayDiscNo, String lastPlayEpisonName, String lastPlayShowUrl, int playlistIndex){
		this.playlistIndex = playlistIndex;
		Logger.debug("AbstractController fetchLastEpisonde tvshowplaylistIndex" + playlistIndex);
		Logger.debug("AbstractController fetchLastEpisonde season"+ lastPlaySessionNo);
		Logger.debug("AbstractController fetchLastEpisonde episode" + lastPlayEpisonNo);
		Logger.debug("AbstractController fetchLastEpisonde disc" + lastPlayDiscNo);
		seasons = VMSApp.getInstance().episodes;
		showId = lastPlayShowId;
		backdropPath = lastPlayShowUrl;
		season = lastPlaySessionNo;
		playType = 3;
		videoName = lastPlayEpisonName;
		locateEpisode(lastPlaySessionNo, lastPlayEpisonNo, lastPlayDiscNo);
		if (seasons != null) {
			loadBackdrop(backdropPath, backdropView);
			String playPath = null;
			String title = null;
			List<PlayList> infoList = seasons.get(seasonIndex).episodes.get(
					episodeIndex).playlists;
			// playlist is assigned even when playlistIndex is past its end; in that case the
			// episode file is played instead.
			if (infoList != null && infoList.size() > 0) {
				playlist = infoList;
				if (playlistIndex < infoList.size()) {
					playPath = infoList.get(playlistIndex).path;
					title = infoList.get(playlistIndex).id + "";
				}
			}
			playUrl(TextUtils.isEmpty(playPath) ? seasons.get(seasonIndex).episodes
					.get(episodeIndex).file
					: playPath);
			showEpisodeTitle(seasonIndex, episodeIndex, title);
			broadcastEpisode();
		}
	}
	
	/**
	 * Stores the show details; the actual start happens when PlayInfoLoadTask receives the result
	 * of loadLastPlayedFile.
	 */
	public final void playWithCallback(int show_id, int session_no, int px_type, String name, int startpoint, String backdropUrl){
		showId = show_id;
		backdropPath = backdropUrl;
		season = session_no;
		playType = px_type;
		videoName = name;
		startPosition = startpoint;
		corePlayer.loadLastPlayedFile(new PlayInfoLoadTask(this), showId, startPosition);
	}

	/** 按季号和集号定位，不匹配碟号。**/
	final void locateEpisode(int seasonNo, int episodeNo) {
		// -1 never equals a positive disc number, so only entries without a disc can match, by
		// episode number.
		locateEpisode(seasonNo, episodeNo, -1);
	}
	
	/**
	 * The first season with a matching number sets seasonIndex. Then entries with a disc above 0
	 * match on disc number only, and other entries match on episode number. When nothing matches,
	 * the previous index is kept.
	 */
	final void locateEpisode(int seasonNo, int episodeNo, int discNumber) {
		if (seasons != null) {
			for (int i = 0; i < seasons.size(); i++) {
				EpisondesData episondesData = seasons.get(i);
				if (episondesData.season == seasonNo) {
					seasonIndex = i;
					break;
				}
			}
			List<EpisodeDetail> datas = seasons.get(seasonIndex).episodes;
			for (int i = 0; i < datas.size(); i++) {
				EpisodeDetail episodeDetail = datas.get(i);
				Integer disc = episodeDetail.disc;
				if (disc != null && disc > 0) {
					if (disc == discNumber) {
						episodeIndex = i;
						break;
					}
				} else {
					if (episodeDetail.episode == episodeNo) {
						episodeIndex = i;
						break;
					}
				}
			}
		}
	}
	
	public final void setSubtitleSource(String uuid,String subtitlepath){
		if(corePlayer != null){
			corePlayer.downloadSubtitle(uuid,subtitlepath);
		}
	}
	
	
	/**
	 * Empty paths are skipped. Otherwise the path is encoded and appended to the RPC base URL
	 * under "/image/", loaded with disk caching only and RGB_565, and the view is shown before the
	 * image arrives.
	 */
	void loadBackdrop(String url, ImageView backdrop) {
		if (!TextUtils.isEmpty(url)) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(false).cacheOnDisk(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT).considerExifParams(true).resetViewBeforeLoading()
					.bitmapConfig(Bitmap.Config.RGB_565).build();

			final String baseUrl = RpcClient.getInstance().getBaseUrl();
			url = baseUrl + "/image/" + StringEncoder.encode(url, "UTF-8");

			backdrop.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().loadImage(url, options, new BackdropImageCallback(this, backdrop));
		}
	}
	
	/** 隐藏背景图并回收其位图。**/
	private static void hideBackdrop(ImageView backdrop, String afterShowTag) {
		// With an empty tag, the view is only hidden; this branch uses backdrop without the null
		// check the other branch has.
		if (TextUtils.isEmpty(afterShowTag)) {
			backdrop.setVisibility(View.GONE);
		} else {
			if(backdrop != null){
				Drawable drawable = backdrop.getDrawable();
				if(drawable != null && drawable instanceof BitmapDrawable){
					Logger.debug("AbstractController hideBackdrop recyce");
					Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
					if(bitmap != null){
						// The view is cleared on the next step, so the recycled bitmap is never
						// drawn.
						bitmap.recycle();
					}
				}
				backdrop.setImageBitmap(null);
				if(drawable != null){
					// Clears the callback so the drawable no longer points back to the view.
					drawable.setCallback(null);
				}
				backdrop.setVisibility(View.GONE);
			}
			
		}
	}
}
