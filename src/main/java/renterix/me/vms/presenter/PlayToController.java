/*
 * Runs the screen that controls playback on a remote device. It wires itself as every listener on
 * the shared PlayerController and turns clicks, keys and gestures into controller.sendCommand
 * calls. Player callbacks are handed to runnables through runOnUiThread, so views are only touched
 * on the UI thread. The playState integer tracks the session: 5 while a play request is pending, 6
 * after startPlayTo, 0 playing, 1 paused, 3 finishing; release and shouldRelease read it.
 * readIntent and bindViews must run before play or startPlayTo, and setCastButton before
 * setControlsEnabled, since those methods use fields these calls fill.
 */
package renterix.me.vms.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;

import jsonrpc.api.util.ImageUrlHelper;
import org.selvevel.lib.player.PlayStartListener;
import org.selvevel.lib.player.PlayStateListener;
import org.selvevel.lib.player.PlayToListener;
import org.selvevel.lib.playto.PlayState;
import org.selvevel.lib.player.PlayerController;
import org.selvevel.lib.player.PlayerManager;
import org.selvevel.lib.playto.PlayProgress;
import org.selvevel.lib.player.ProgressListener;
import org.selvevel.lib.player.StatusListener;
import renterix.me.core.model.ServerInfo;
import renterix.me.phone.VMSApp;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.common.MessageListener;
import renterix.me.vms.common.PrefsHelper;
import renterix.me.vms.dialog.PlayToVideoSettingDialog;
import renterix.me.vms.dialog.QualityDialog;
import renterix.me.vms.dialog.SubtitleSettingPopup;
import renterix.me.vms.lib.util.BitmapUtils;
import renterix.me.vms.lib.util.ListJoiner;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.ServerManager;
import renterix.me.vms.ui.view.GestureView;
import renterix.me.vms.ui.view.RoundRectangleImageView;
import renterix.mgge.qjinzsdffdgsfd.R;

public final class PlayToController extends AbstractController implements android.view.View.OnClickListener,
      PlayToListener, PlayStateListener, ProgressListener, PlayStartListener, StatusListener, MessageListener{
	public View connectingView;

	private String posterUrl;
	
	private String backdropUrl;
	
    TextView warningText;		

	
	private DisplayImageOptions displayOptions;
	public  ImageView devicesButton;		
	
	public  ImageView backwardButton;		
	
	public  ImageView volumeButton;		
	
	public  ImageView playPauseButton;		
	public  ImageView finishButton;	
	
	public  ImageView forwardButton;		
	
	public  ImageView settingButton;		

	public ProgressBar progressBar;

	public TextView currentTimeText;
	public TextView endTimeText;			

	public TextView deviceNameText;	
	public RoundRectangleImageView posterView;	

	
	String title;		
	public View contentView;
	
	private TextView titleView;
	
	String filePath;		
	
	private String resolution;
	
	private int tvShowId;

	private int libraryId;
	
	private int seasonId;

	private int episodeId;
	
	/**
	 * Speed ladders for the fast-forward and rewind buttons. ffIndex and rewIndex point at the
	 * next entry to send, so each press steps one rung faster until the five entries are used up.
	 */
	private static final int[] FF_SPEEDS = { 2, 4, 8, 16, 32 };

	private static final int[] REW_SPEEDS = { -2, -4, -8, -16, -32 };
		
	int ffIndex = 0;

	int rewIndex = 0;

	int chapter;	

	int chapterTotal;	

	String quality;		

	String bitrate;	

	String ffSpeedValue;	

	String rewSpeedValue;	

	SubtitleSettingPopup settingPopup;

	boolean autoPlay = false;
	
	String currentUrl;

	/**
	 * -1 until the first play request. In state 4 the play/pause button starts a fresh session
	 * through startPlayTo instead of toggling.
	 */
	int playState = -1;

	/**
	 * Set from the total of each progress report with a positive total. It stays -1 before the
	 * first such report and is set to 0 when updateSource drops the session.
	 */
	long duration = -1;

	boolean is3d = false;

	String displayMode = "auto";
	
	boolean sourceChanged = false;

	boolean needRelease = false;
	String serverName;

	/** What the remote player reports it is playing (PlayStateRunnable). */
	boolean vmfMode;
	int playFlag;
	String mediaPath;
	String mediaName;
	int mediaId;
	int mediaType;
	String subtitlePath;
	String subtitleName;

	private final SeekBar.OnSeekBarChangeListener seekBarListener = new PlayToSeekBarListener(this);

	/**
	 * Taken once from PlayerManager. Every command, state change and release goes through this
	 * instance.
	 */
	PlayerController controller = PlayerManager.getController();

	/**
	 * Maps the position onto the bar's 0..1000 range set in bindViews, e.g. total 120000 and
	 * position 30000 give 1000*30000/120000 = 250. A zero or negative total is ignored, which also
	 * avoids dividing by zero. The product is computed in long, so large millisecond positions do
	 * not overflow.
	 */
	static void updateProgress(PlayToController owner, long total, long position) {
		if (total > 0) {
			owner.duration = total;
			long progress = 1000L * position / total;
			owner.progressBar.setProgress((int) progress);
			String time = ListJoiner.formatTime(position);
			if (owner.currentTimeText != null) {
				owner.currentTimeText.setText(time);
			}
			if (owner.endTimeText != null) {
				owner.endTimeText.setText(ListJoiner.formatTime(total));
			}
		}
	}

	/**
	 * Drops both pending handler messages (0 polls progress, 1 carries the warning's exit
	 * animation) before replaying, so a stale poll or dismissal cannot act on the new session. The
	 * 3D flag and display mode go back to their defaults, and the connecting view replaces the
	 * device name until showDeviceName runs again.
	 */
	static void restartPlayTo(PlayToController owner, String url, int type, String serverName) {
		owner.controller.reset();
		owner.handler.removeMessages(1);
		owner.handler.removeMessages(0);
		owner.is3d = false;
		owner.displayMode = "auto";
		owner.progressBar.setProgress(0);
		owner.connectingView.setVisibility(View.VISIBLE);
		owner.deviceNameText.setVisibility(View.GONE);
		owner.needRelease = false;
		owner.serverName = serverName;
		owner.playState = 5;
		owner.controller.setState(owner.playState);
		owner.play(url, type);
	}

	static void postPlayToStatus(PlayState status) {
		postEvent("refresh.playto.status", status);
	}

	static void finishWithPlay(PlayToController owner) {
		owner.finishPlayTo(true);
	}

	static boolean markNeedRelease(PlayToController owner) {
		owner.needRelease = true;
		return true;
	}

	/**
	 * A non-empty serverName wins over the name the controller reports. The "|" in the
	 * playto_where string is replaced by that name. If both are empty, the connecting view stays
	 * on screen.
	 */
	static void showDeviceName(PlayToController owner) {
		String name;
		if (TextUtils.isEmpty(owner.serverName)) {
			name = owner.controller.getDeviceName();
		} else {
			name = owner.serverName;
		}
		if (!TextUtils.isEmpty(name)) {
			owner.connectingView.setVisibility(View.GONE);
			owner.deviceNameText.setVisibility(View.VISIBLE);
			String text = owner.resources.getString(R.string.playto_where).replace("|", name);
			owner.deviceNameText.setText(text);
		}
	}

	/**
	 * Returns 0 as well as storing it, so callers can reset and use the value in one expression.
	 */
	static int resetFfIndex(PlayToController owner) {
		owner.ffIndex = 0;
		return 0;
	}

	static int resetRewIndex(PlayToController owner) {
		owner.rewIndex = 0;
		return 0;
	}
	
	/**
	 * Registers this object for play state, play-to, progress, start and status callbacks. The
	 * image options use RGB_565, which takes half the memory of ARGB_8888 for the poster bitmap.
	 */
	public PlayToController(FragmentActivity activity, Handler handler) {
		super(activity, handler);
		controller.setPlayStateListener(this);
		controller.playToListener = this;
		controller.setProgressListener(this);
		controller.setPlayStartListener(this);
		controller.setStatusListener(this);
	    this.displayOptions = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .resetViewBeforeLoading()
        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
	}

	public final void stop() {
		 
		 if(controller != null){
			 controller.stop();
		 }
	}
	
	private int playMode = 1;
	
	final PlayToHandler handler = new PlayToHandler(this);
	
	/**
	 * Controls stay disabled from here until a callback re-enables them. The source-change warning
	 * is hidden because a new request replaces whatever source it described.
	 */
	public void play(String url, int type) {
		this.currentUrl = url;
		setControlsEnabled(false);
		playtoWarningLayout.setVisibility(View.GONE);
		needRelease = false;
		playState = 5;
		controller.play(url, type);
	}

	public void setAutoPlay(boolean autoplay) {
		this.autoPlay = autoplay;
	}

			
	/**
	 * Missing extras fall back to -1 for the show, season and episode ids, and to 1 for the
	 * library id and play mode. Registering as a callback here is undone in release.
	 */
	public void readIntent() {
		final Intent intent = activity.getIntent();
		posterUrl = intent.getStringExtra("poster_url_key");
		backdropUrl = intent.getStringExtra("backdrop_url_key");
		title = intent.getStringExtra("title_key");
		filePath = intent.getStringExtra("file_key");
		resolution = intent.getStringExtra("resolution_key");
		tvShowId = intent.getIntExtra("idTVshow", -1);
		libraryId = intent.getIntExtra("idLib", 1);
		seasonId = intent.getIntExtra("season_id", -1);
		episodeId = intent.getIntExtra("episode_id", -1);
		playMode = intent.getIntExtra("playmode", 1); 				
		serverName = intent.getStringExtra("serverName");
		VMSApp.getInstance().addCallback(this);
	}

	
	     /**
	      * The decorative background is decoded inside a catch for OutOfMemoryError. If memory
	      * runs out, the frame simply has no background and binding continues.
	      */
	     public  void bindViews(final View root) {
		     deviceNameText = ((TextView) root.findViewById(R.id.tv_play_devices_name));
		     posterView = ((RoundRectangleImageView) root.findViewById(R.id.iv_poster));
		     FrameLayout fr = (FrameLayout) root.findViewById(R.id.post_fr);
         try {
             Bitmap btd = BitmapUtils.decodeResource(activity, R.drawable.playto_img_bg);
             fr.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), btd));
         }catch (OutOfMemoryError e){
             e.printStackTrace();
         }
		     progressBar = ((ProgressBar) root.findViewById(R.id.seekbar));
		     currentTimeText = ((TextView) root.findViewById(R.id.tv_currenttime));
		     endTimeText = ((TextView) root.findViewById(R.id.tv_endtime));
		     devicesButton = ((ImageView) root.findViewById(R.id.iv_play_devices));
		     backwardButton = ((ImageView) root.findViewById(R.id.iv_paly_back));
		     volumeButton = ((ImageView) root.findViewById(R.id.iv_playto_volume));
		     playPauseButton = ((ImageView) root.findViewById(R.id.iv_paly_pause));
		     finishButton = ((ImageView) root.findViewById(R.id.iv_paly_finish));
		     forwardButton = ((ImageView) root.findViewById(R.id.iv_paly_forword));
		     settingButton = ((ImageView) root.findViewById(R.id.iv_palysetting));
		     warningText = ((TextView) root.findViewById(R.id.playto_warning_tv));
		     volumeLayout = ((RelativeLayout) root.findViewById(R.id.rl_playto_volume));
		     volumeUpButton = ((ImageButton) root.findViewById(R.id.ib_playto_colume_up));
		     volumeCloseButton = ((ImageButton) root.findViewById(R.id.ib_playtodialog_colume_dialog));
		     volumeDownButton = ((ImageButton) root.findViewById(R.id.ib_playto_colume_down));
		     playtoWarningLayout = ((LinearLayout) root.findViewById(R.id.playto_warning_ll));
		     playtoWarningLayout.setVisibility(View.GONE);
		     contentView = root.findViewById(R.id.view_content);
			  int startColor = activity.getResources().getColor(R.color.c_00afe7);		 
			  int endColor = activity.getResources().getColor(R.color.c_23d1e3); 
			  int continuousColor = activity.getResources().getColor(R.color.c_cc41f0e2);
			  GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{startColor,endColor,continuousColor});	 
			  contentView.setBackgroundDrawable(gradientDrawable);		  
		     connectingView = root.findViewById(R.id.ll_connecting);
		     devicesButton.setOnClickListener(this);
		     backwardButton.setOnClickListener(this);
		     volumeButton.setOnClickListener(this);
		     playPauseButton.setOnClickListener(this);
		     finishButton.setOnClickListener(this);
		     forwardButton.setOnClickListener(this);
		     settingButton.setOnClickListener(this);
		     volumeLayout.setOnClickListener(this);
		     volumeUpButton.setOnClickListener(this);
		     volumeCloseButton.setOnClickListener(this); 
		     volumeDownButton.setOnClickListener(this);
		     if (progressBar != null) {
		       if ((progressBar instanceof SeekBar)) {
		    	   ((SeekBar) progressBar).setOnSeekBarChangeListener(seekBarListener);
		       }
		    	   // A maximum of 1000 matches the per-mille scale computed in updateProgress.
		    	   progressBar.setMax(1000);
		     }
		       progressBar.setProgress(0);
		      menuButton = ((LinearLayout) root.findViewById(R.id.btn_gesture_menu));
		      menuButton.setOnClickListener(this);
		      backButton = ((LinearLayout) root.findViewById(R.id.btn_gesture_back));
		      backButton.setOnClickListener(this);
		      gestureView = ((GestureView) root.findViewById(R.id.RemoteXboxGestureViewZone));
		      gestureView.setGestureListener(new PlayToGestureListener(this));
		      ImageView gestuTipsId = (ImageView) root.findViewById(R.id.gesture_tip_id);
		      // The gesture tip image is decoded and shown only while the "gesture_tip" preference
		      // is still 0. GestureTipDismisser handles taps on it.
		      int gesturetips = PrefsHelper.getInt("gesture_tip", 0);
		      if(gesturetips == 0){
			      gestuTipsId.setImageBitmap(BitmapUtils.decodeResource(activity,R.drawable.gesture_tips));
			      gestuTipsId.setVisibility(View.VISIBLE);
		      }else{
		    	  gestuTipsId.setVisibility(View.GONE);
		      }
		      gestuTipsId.setOnClickListener(new GestureTipDismisser(this, gestuTipsId));
	   }
	 
	private GestureView gestureView;
	 private  LinearLayout menuButton;
	 private LinearLayout backButton;
	 /**
	  * Static, so every instance of this class shares the same warning layout reference, and each
	  * bindViews call replaces it.
	  */
	 static LinearLayout playtoWarningLayout;
	 private RelativeLayout volumeLayout;
	 private ImageButton volumeUpButton;
	 private ImageButton volumeCloseButton;
	 
	 
	 private ImageButton volumeDownButton;
	 
	/**
	 * Losing the network, or losing Wi-Fi, finishes the screen with the "play" result set to true.
	 */
	@Override
	public void onEvent(BusEvent event) {	 		 
   	  String action = event.getName();
         if("resfresh.not.networK".equals(action) || "refresh.no.wifi.network".equals(action)){	
         	this.finishPlayTo(true);
         }
	}

	@Override
	public void onResume() {		
       super.onResume();
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	}
	
	/**
	 * Stops both handler loops and the event callback. A disconnect runs only if the session
	 * reached a connecting, started, finishing or state-4 stage, or was marked with needRelease.
	 * From state 3 (finishPlayTo) the disconnect is delayed 500 ms; otherwise it is posted with no
	 * delay.
	 */
	public void release() {	
    handler.removeMessages(1);	  
    handler.removeMessages(0);
    VMSApp.getInstance().removeCallback(this);	
    if (playState == 5 || playState == 3 
			|| playState == 6 || playState == 4 || needRelease) {		
		Logger.debug("onDestroy release" + playState);
		if (controller != null ) {			
              handler.postDelayed(new DisconnectRunnable(this),playState == 3 ? 500L : 0L);
		}
	}
	}

	@Override
	public void onRequestError(Exception error, String message) {
		
	}
		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {	
		case R.id.iv_paly_pause:
			// From playing (0) the button sends pause. From any other state except 4 it sends play
			// and clears both speed ladders and reported speeds, so the next fast-forward or
			// rewind starts at 2x again.
			if (playState == 4) {
				 startPlayTo();
			}else{				
				Logger.debug("playPause" + playState);					
				if (playState == 0) {
					controller.sendCommand("pause",null);
					playState = 1;
					controller.setState(playState);
			    	playPauseButton.setImageResource(R.drawable.btn_playto_paly_selector);
				} else {
					controller.sendCommand("play", null);
					playState = 0;
					controller.setState(playState);
					playPauseButton.setImageResource(R.drawable.btn_playto_pause_selector);
					ffIndex = 0;
					rewIndex = 0;
					ffSpeedValue = null;
					rewSpeedValue = null;
				}
			}
			
			break;
		// Opens the device picker with the current host preselected. PlayStartCallback receives
		// the choice.
		case R.id.iv_play_devices:
			final QualityDialog dialog = new QualityDialog(activity);
			dialog.setCallback(new PlayStartCallback(this));

			dialog.setCurrentHost(controller.getHost());
			dialog.show();
			
			break;
			
		case R.id.iv_playto_volume:
			volumeLayout.setVisibility(View.VISIBLE);
			break;
			
		case R.id.iv_paly_finish:
			finishPlayTo(false);
			break;
		case R.id.iv_paly_back:

			// Resyncs the ladder with the speed the remote last reported. For example, a reported
			// "-8.0" parses to -8, found at index 2, so rewIndex becomes 3 and this press sends
			// -16. Text that does not parse, or a value not in the table, leaves rewIndex
			// unchanged.
			if (!TextUtils.isEmpty(rewSpeedValue)) {
				try {
					final int rew = (int) Float.parseFloat(rewSpeedValue);

					for (int i = 0; i < REW_SPEEDS.length; i++) {
						if (rew == REW_SPEEDS[i]) {
							rewIndex = i + 1;
							break;
						}
					}
				} catch (final NumberFormatException e) {

				}
			}
			// After -32 has been sent, rewIndex is 5 and further presses send nothing until play,
			// fast-forward or resetRewIndex sets it back to 0. Rewinding resets the fast-forward
			// ladder to its first rung.
			if (rewIndex < REW_SPEEDS.length) {
				final int rew = REW_SPEEDS[rewIndex++];
                controller.sendCommand("rew", "" + rew);			
				ffIndex = 0;
				Logger.debug("REW: " + rew);
			}
			break;

		case R.id.iv_paly_forword:
			fastForward();
			break;
		case R.id.iv_palysetting:
			showSettings();
			break;
		case R.id.rl_playto_volume:
			volumeLayout.setVisibility(View.GONE);
			break;
		case R.id.ib_playtodialog_colume_dialog:
			volumeLayout.setVisibility(View.GONE);
			break;
		case R.id.ib_playto_colume_up:
			controller.sendCommand("volume", "volume.up");
			break;
		case R.id.ib_playto_colume_down:
			controller.sendCommand("volume","volume.down");
			break;
		case R.id.btn_gesture_back:
			controller.sendCommand("key",String.valueOf(KeyEvent.KEYCODE_BACK));
			break;
		case R.id.btn_gesture_menu:
			controller.sendCommand("key",String.valueOf(KeyEvent.KEYCODE_MENU));
			break;
		default:
			break;
		}
	}
	
	
	
	
	/**
	 * Passes the current 3D flag, display mode, chapter position, quality and bitrate to the
	 * settings screen, started with request code 0.
	 */
	public void showSettings() {		
		final Intent intent = new Intent(activity,  PlayToVideoSettingDialog.class);			
      intent.putExtra("ext.is3d", is3d);          	
	  intent.putExtra("key_isquality", true);		 
	  intent.putExtra("ext.displaymode", displayMode);
	  intent.putExtra("key_chapter", chapter);
	  intent.putExtra("key_chapter_total", chapterTotal);
	  intent.putExtra("key_quality", quality);
	  intent.putExtra( "key_bitratey", bitrate);
	  activity.startActivityForResult(intent, 0);		  
	}

	/**
	 * Mirrors the rewind branch of onClick: it resyncs ffIndex with the reported speed, sends the
	 * next rung up to 32x, and resets the rewind ladder.
	 */
	private void fastForward() {
		if (!TextUtils.isEmpty(ffSpeedValue)) {
			try {
				final int ff = (int) Float.parseFloat(ffSpeedValue);
				for (int i = 0; i < FF_SPEEDS.length; i++) {
					if (ff == FF_SPEEDS[i]) {
						ffIndex = i + 1;
						break;
					}
				}
			} catch (final NumberFormatException e) {
			}
		}

		if (ffIndex < FF_SPEEDS.length) {
			final int ff = FF_SPEEDS[ffIndex++];

            controller.sendCommand("ff", "" + ff);
			rewIndex = 0;
			Logger.debug("FF: " + ff);
		}
	}

	/**
	 * Reads host, port, credentials and device identity from ServerManager's current server, so a
	 * current server must exist. The remaining arguments come from the fields readIntent filled.
	 * playState becomes 6 before the request goes out.
	 */
	public void startPlayTo() {	
		final ServerInfo server = ServerManager.getInstance().getCurrentServer();
		final String serverHost = server.getHost();
		final int serverPort = server.getPort();	
		final String uname = server.getUser();
		final String pwd   = server.getPassword();
		final String device_id =  server.getUuid();
		final String device_name = server.getName();
		final String deviceModel = android.os.Build.MODEL;
		final String deviceBrand = android.os.Build.BRAND;
		String deviceName = "";
		if(deviceModel.equals(deviceBrand)){
			deviceName = deviceModel;
		}else if(deviceModel.contains(deviceBrand)){
			deviceName = deviceModel;
		}else{
			deviceName = deviceModel + "-" + deviceBrand;
		}
		needRelease = false;		
		playState = 6;
		controller.setState(playState);
		controller.startPlayTo( filePath, title, device_id,device_name, serverHost, serverPort, resolution, seasonId, episodeId, tvShowId, posterUrl,backdropUrl, playMode,serverName,uname,pwd,libraryId);
	}
	

	/**
	 * Sets state 3 before stopping, which is the value release checks to delay its disconnect. The
	 * activity returns result code 99 with the boolean extra "play".
	 */
	private void finishPlayTo(boolean play) {
     handler.removeMessages(1);
     handler.removeMessages(0);
		playState = 3;
		controller.setState(playState);
		controller.stop();
		if (controller != null) {
			controller.release();
		}

		final Intent intent = new Intent();
		intent.putExtra("play", play);
		activity.setResult(99, intent);
		activity.finish();		
	}

	@Override
	public void onPlayStopped() {
		activity.runOnUiThread(new PlayStopRunnable(this));		
	}
		
	@Override
	public void onPlayError(int error) {
		// needRelease is set before posting, so shouldRelease reports true even if it is called
		// before PlayErrorRunnable runs.
		needRelease = true;
		activity.runOnUiThread(new PlayErrorRunnable(this));		
	}

	/**
	 * posterUrl is passed through ImageUrlHelper before loading; memory and disk caching come from
	 * displayOptions.
	 */
	public void loadPoster() {		
		final String posterImageUrl= ImageUrlHelper.getImageUrl(posterUrl);		
		ImageLoader.getInstance().displayImage(posterImageUrl, posterView,displayOptions);				
	}
	
	/**
	 * The remote player's item: a new title or thumbnail replaces what the screen shows.
	 */
	void setMedia(String title, String format, String resolution, String thumbnail) {
		// An empty title or resolution keeps the previous value. The poster reloads only when a
		// non-empty thumbnail differs from the current posterUrl.
		if (!TextUtils.isEmpty(title)) {
			this.title = title;
			if (titleView != null) {
				titleView.setText(title);
			}
		}
		if (!TextUtils.isEmpty(resolution)) {
			this.resolution = resolution;
		}
		if (!TextUtils.isEmpty(thumbnail) && !thumbnail.equals(posterUrl)) {
			posterUrl = thumbnail;
			loadPoster();
		}
	}

	/**
	 * The current title is shown at once, so a view attached after readIntent does not start out
	 * blank.
	 */
	public void setTitleView(TextView titleView) {
		this.titleView = titleView;
		titleView.setText(title);
	}

			
	@Override
	public PlayProgress onProgress(PlayProgress duration) {
		activity.runOnUiThread(new SeekRunnable(this, duration));
		return duration;
	}

	@Override
	public void onPlayStarted() {
	   // Starts the progress polling cycle before the UI refresh is posted.
	   requestProgress();
	   activity.runOnUiThread(new PlayStateRefresher(this));
	}
	
	
	@Override
	public void onStatusChanged(PlayState info) {		
		activity.runOnUiThread(new PlayStateRunnable(this, info));
	}

	/**
	 * Asks for progress now and queues message 0 one second later. Removing message 0 from the
	 * handler cancels the next scheduled poll.
	 */
	void requestProgress() {
        controller.requestProgress();		 
        handler.sendEmptyMessageDelayed(0, 1000L);
	}

	private ImageButton castButton;

	public void setCastButton(ImageButton castButton) {
		this.castButton = castButton;
	}

	public void setControlsEnabled(boolean enabled) {
		playPauseButton.setEnabled(enabled);
		finishButton.setEnabled(enabled);
		forwardButton.setEnabled(enabled);
		backwardButton.setEnabled(enabled);
		volumeButton.setEnabled(enabled);
		settingButton.setEnabled(enabled);
		castButton.setEnabled(enabled);
	}

		
	public void showSubtitleSettings() {		
		settingPopup = new SubtitleSettingPopup(activity);
		settingPopup.showAt(posterView);		
	}
	
	
	/**
	 * Three cases. If the current server's host differs from serverHost, the session is reset and
	 * a warning slides in, unless it is already showing; message 1 carries the exit animation and
	 * is sent after 5 s. If only the path differs, a new path that starts with the stored one is
	 * ignored (e.g. "/movies/a.mkv" against "/movies/a"); any other path swaps the poster for the
	 * backdrop and updates the title. If neither differs, including when no path is stored yet,
	 * the new path is stored.
	 */
	public void updateSource(String serverHost, String filepath, String title,String backdrop) {
	    String host = null;
	    final ServerInfo server = ServerManager.getInstance().getCurrentServer();	    
	    if(server == null){
	    	host = null;
	    }else{
	    	host = server.getHost();
		}
			
		if ( (!TextUtils.isEmpty(host) && !host.equals(serverHost)) ||	
				(!TextUtils.isEmpty(this.filePath) && !this.filePath.equals(filepath))) {
			if (!TextUtils.isEmpty(host) && !host.equals(serverHost)) {	
				if(playtoWarningLayout.getVisibility() != View.VISIBLE){
					
					needRelease = true;
					currentUrl = null;
					handler.removeMessages(0);
			    	if(controller != null){
			    		controller.reset();
			    	}
					duration = 0;
					progressBar.setProgress(0);				
			      String time = ListJoiner.formatTime(0);
			      if (currentTimeText != null) {
					this.currentTimeText.setText(time);
			      }			
			      if(endTimeText != null){
					this.endTimeText.setText(ListJoiner.formatTime(0));
			      }				
			      String show_content = resources.getString(R.string.playto_play_modify_source);
			      warningText.setText(show_content);
			      playtoWarningLayout.setVisibility(View.VISIBLE);				
			      Animation top = AnimationUtils.loadAnimation(activity, R.anim.view_in_top);
			      top.setDuration(1000);		
			      top.setFillEnabled(true);
			      top.setFillAfter(true);
			      playtoWarningLayout.startAnimation(top);
			      final Animation top1 = AnimationUtils.loadAnimation(activity,R.anim.view_out_top);
			      Message msg = new Message();
			      msg.obj = top1;
			      msg.what = 1;			      
				handler.sendMessageDelayed(msg, 5000);
			}
			}else {
			if (filepath != null && filepath.startsWith(this.filePath)) {
				return;
			}
			this.posterUrl = backdrop;
			loadPoster();
			if (titleView != null) {
				titleView.setText(title);
			}
			}
		}else {			
			this.filePath = filepath;			
		}			
	}
	
	 

	/**
	 * Only the two volume keys are forwarded, as the same volume commands the on-screen buttons
	 * send. Other key codes do nothing here.
	 */
	public void handleKeyCode(int keyCode) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			controller.sendCommand("volume", "volume.up");
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			controller.sendCommand("volume","volume.down");
			break;
		default:
			break;
		}	
	}
	
  public static void noop(){
	  
  }

/**
 * Any session past the initial or playing states marks needRelease. Once true, the flag stays true
 * on later calls until play or startPlayTo clears it.
 */
public boolean shouldRelease() {
	
	if(playState == 5 || playState == 4 || 
			playState == 3 || playState == 6 || needRelease ){
		needRelease = true;
	}
	return needRelease;
}

}
