/*
 * An activity styled as a centred window holds the video, audio and subtitle settings pages and
 * hosts their fragments. Launch extras such as decode type, media type, qualities and resolution
 * are read once in onCreate, and the fragments read them back through the VideoSettingHost
 * getters. Tab clicks swap the main content without using the back stack. Sub-pages opened through
 * showPage are pushed onto the back stack and popped by page 1. The online subtitle file list is
 * handed from the online page to the zip page through setOnlineSubtitles and getOnlineSubtitles. A
 * "close.video.setting" bus event finishes the activity.
 */
package renterix.me.vms.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.List;

import cn.goland.airplay.model.AirplayDevice;
import jsonrpc.api.call.model.VidOnMeMode.OnlineSubtitleListFileList;

import renterix.me.phone.VMSApp;
import renterix.me.vms.callback.VideoSettingHost;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.common.MessageListener;
import renterix.me.vms.presenter.VideoSettingController;
import renterix.me.vms.ui.view.AudioTrackFragment;
import renterix.me.vms.ui.view.SubtitleFragment;
import renterix.me.vms.ui.view.VideoSettingFragment;
import renterix.mgge.qjinzsdffdgsfd.R;

public class VideoSettingDialog extends FragmentActivity implements OnClickListener, VideoSettingHost, MessageListener
{
	private TextView videoTab;
	private TextView audioTab;
	private TextView subtitleTab;
	private TextView shareTab;
	private int decodeType;
	private String qualityList;
	private int mediaType;
	private List<OnlineSubtitleListFileList> onlineSubtitles;
	private TextView leftOneView;
	private TextView leftTwoView;
	private TextView leftThreeView;
	private AirplayDevice airplayItem;
	private boolean isAirplay;
	private int videoSize = 0;
	private String resolution;
	private String bitrate;
	private String videoResolution;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// Each missing extra falls back to a default: decode type -1, media type 0, video size 0,
		// not AirPlay. The string extras default to null.
		decodeType = getIntent().getIntExtra("decode", -1);
		qualityList = getIntent().getStringExtra("qualitys");
		mediaType = getIntent().getIntExtra("type", 0);
		airplayItem = (AirplayDevice) getIntent().getSerializableExtra("airplay");
		isAirplay = getIntent().getBooleanExtra("isAirplay", false);
		videoSize = getIntent().getIntExtra("videoSize", 0);
		resolution = getIntent().getStringExtra("resolution");
		bitrate = getIntent().getStringExtra("bitrate");
		videoResolution = getIntent().getStringExtra("VideoResolution");
		// The no-title feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window win = getWindow();
		win.setBackgroundDrawableResource(R.drawable.play_setting_bg);
		WindowManager.LayoutParams winParams = win.getAttributes();
		win.setGravity(Gravity.CENTER);
		// The window takes 78% of the screen height and 77% of its width, truncated. A 1920x1080
		// display gives width 1478 and height 842.
		winParams.height = (int) (height * 0.78);
		winParams.width = (int) (width * 0.77);
		win.setAttributes(winParams);
		setContentView(R.layout.vediosettingmain);
		setFinishOnTouchOutside(true);
		videoTab = (TextView) findViewById(R.id.videosetting_video);
		videoTab.setSelected(true);

		subtitleTab = (TextView) findViewById(R.id.videosetting_subtitle);
		audioTab = (TextView) findViewById(R.id.videosetting_audio);
		shareTab = (TextView) findViewById(R.id.videosetting_sharescreen);
		videoTab.setOnClickListener(this);
		subtitleTab.setOnClickListener(this);
		audioTab.setOnClickListener(this);
		shareTab.setOnClickListener(this);
		// For AirPlay, the video tab is hidden and the audio track page is loaded first instead of
		// the video settings page.
		if (isAirplay) {
			videoTab.setVisibility(View.GONE);
			Fragment fragment = Fragment.instantiate(this,
					AudioTrackFragment.class.getName());
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.videosetting_content_layout, fragment)
					.commit();
		} else {
			Fragment fragment = Fragment.instantiate(this,
					VideoSettingFragment.class.getName());
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.videosetting_content_layout, fragment)
					.commit();
		}
		// no subtitle and audio tabs for media type 7 or decode mode 1
		if (mediaType == 7 || decodeType == 1) {
			subtitleTab.setVisibility(View.GONE);
			audioTab.setVisibility(View.GONE);
		}
		leftOneView = (TextView) findViewById(R.id.tv_videosetting_leftone);
		leftTwoView = (TextView) findViewById(R.id.tv_videosetting_lefttwo);
		leftThreeView = (TextView) findViewById(R.id.tv_videosetting_leftthree);
		// Registration lets onEvent close this activity on request, and it is removed again in
		// onDestroy.
		VMSApp.getInstance().addCallback(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.videosetting_video: {
			// Clicking the tab that is already selected does nothing, so the current fragment is
			// not rebuilt.
			if (!v.isSelected()) {
				Fragment fragment = Fragment.instantiate(this, VideoSettingFragment.class.getName());
				getSupportFragmentManager().beginTransaction().replace(R.id.videosetting_content_layout, fragment).commit();
				selectTab(true, false, false);
				// The share tab only has its selection cleared. The switch has no case for its id,
				// so clicking it changes nothing.
				shareTab.setSelected(false);
			}
			break;
		}
		case R.id.videosetting_subtitle: {
			if (!v.isSelected()) {
				Fragment fragment = Fragment.instantiate(this, SubtitleFragment.class.getName());
				getSupportFragmentManager().beginTransaction().replace(R.id.videosetting_content_layout, fragment).commit();
				selectTab(false, false, true);
				shareTab.setSelected(false);
			}
			break;
		}
		case R.id.videosetting_audio: {
			if (!v.isSelected()) {
				Fragment fragment = Fragment.instantiate(this, AudioTrackFragment.class.getName());
				getSupportFragmentManager().beginTransaction().replace(R.id.videosetting_content_layout, fragment).commit();
				selectTab(false, true, false);
				shareTab.setSelected(false);
			}
			break;
		}
		default:
			break;

		}
	}

	/**
	 * Each true flag applies a complete tab state, so callers pass exactly one true. If several
	 * were true, the last applied block, subtitle, would win.
	 */
	private void selectTab(Boolean videoBool, Boolean audioBool, Boolean subBool) {
		if (videoBool) {
			videoTab.setSelected(true);
			audioTab.setSelected(false);
			subtitleTab.setSelected(false);
			videoTab.setBackgroundResource(R.color.c_18ffffff);
			audioTab.setBackgroundResource(R.color.transparent);
			subtitleTab.setBackgroundResource(R.color.transparent);
			leftOneView.setVisibility(View.VISIBLE);
			leftTwoView.setVisibility(View.INVISIBLE);
			leftThreeView.setVisibility(View.INVISIBLE);
		}
		if (audioBool) {
			videoTab.setSelected(false);
			audioTab.setSelected(true);
			subtitleTab.setSelected(false);
			videoTab.setBackgroundResource(R.color.transparent);
			audioTab.setBackgroundResource(R.color.c_18ffffff);
			subtitleTab.setBackgroundResource(R.color.transparent);
			leftOneView.setVisibility(View.INVISIBLE);
			leftTwoView.setVisibility(View.VISIBLE);
			leftThreeView.setVisibility(View.INVISIBLE);
		}
		if (subBool) {
			videoTab.setSelected(false);
			audioTab.setSelected(false);
			subtitleTab.setSelected(true);
			videoTab.setBackgroundResource(R.color.transparent);
			audioTab.setBackgroundResource(R.color.transparent);
			subtitleTab.setBackgroundResource(R.color.c_18ffffff);
			leftOneView.setVisibility(View.INVISIBLE);
			leftTwoView.setVisibility(View.INVISIBLE);
			leftThreeView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final int getDecodeType() {
		return decodeType;
	}

	@Override
	public final String getQualityList() {
		return qualityList;
	}

	@Override
	public final int getMediaType() {
		return mediaType;
	}

	@Override
	public final String getResolution()
	{
		return resolution;
	}

	/**
	 * Page 3 opens external subtitles, 4 online subtitles, 5 the zip file picker and 7 subtitle
	 * settings. Each is pushed onto the back stack, which lets page 1 pop back to the previous
	 * screen. Page 1 also drops the stored online file list. Any other number is ignored.
	 */
	@Override
	public final void showPage(final int page)
	{
		switch (page) {
		case 5: {
			Fragment fragment = Fragment.instantiate(this, ZipSubtitleFragment.class.getName());
			getSupportFragmentManager().beginTransaction().replace(R.id.videosetting_content_layout, fragment).addToBackStack(null).commit();
			break;
		}
		case 4: {
			Fragment fragment = Fragment.instantiate(this, OnlineSubtitleFragment.class.getName());
			getSupportFragmentManager().beginTransaction().replace(R.id.videosetting_content_layout, fragment).addToBackStack(null).commit();
			break;
		}
		case 7: {
			Fragment fragment = Fragment.instantiate(this, SubtitleSettingsFragment.class.getName());
			getSupportFragmentManager().beginTransaction().replace(R.id.videosetting_content_layout, fragment).addToBackStack(null).commit();
			break;
		}
		case 3: {
			Fragment fragment = Fragment.instantiate(this, ExternalSubtitleFragment.class.getName());
			getSupportFragmentManager().beginTransaction().replace(R.id.videosetting_content_layout, fragment).addToBackStack(null).commit();
			break;
		}
		case 1: {
			getSupportFragmentManager().popBackStack();
			onlineSubtitles = null;
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		VMSApp.getInstance().removeCallback(this);
	}

	/**
	 * The session is the app's current server, and it can be null. OnlineSubtitleFragment checks
	 * for that before use.
	 */
	@Override
	public final VideoSettingController getSession() {
		return VMSApp.getInstance().getCurrentServer();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final int getVideoSize()
	{
		return videoSize;
	}

	@Override
	public final void setVideoSize(int videoSize)
	{
		this.videoSize = videoSize;
	}

	@Override
	public final String getBitrate()
	{
		return bitrate;
	}

	@Override
	public final void setOnlineSubtitles(List<OnlineSubtitleListFileList> onlineSubtitles)
	{
		this.onlineSubtitles = onlineSubtitles;
	}

	@Override
	public final List<OnlineSubtitleListFileList> getOnlineSubtitles()
	{
		return onlineSubtitles;
	}

	@Override
	public final void onEvent(BusEvent event)
	{
		// Only this event name closes the activity. Any other bus event is ignored.
		if ("close.video.setting".equals(event.getName())) {
			finish();
		}
	}
}
