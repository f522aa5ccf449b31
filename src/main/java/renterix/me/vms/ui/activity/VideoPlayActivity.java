/*
 * Full-screen, screen-on host for a VideoPlayController, which does the actual playing. onCreate
 * reads the play extras and starts either an episode chain or a single file. Each lifecycle
 * callback is forwarded to the controller. The activity also listens on the app bus for
 * orientation requests and applies settings-dialog results to the controller or to the current
 * server.
 */
package renterix.me.vms.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import renterix.me.phone.VMSApp;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.common.MessageListener;
import renterix.me.vms.presenter.VideoPlayController;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Plays a video on the phone. Extras: video.selvevel.play.file, video.play.name, video.play.type
 * (1 library item, 7 direct source, 8 phone/share file with play_index and play_total into
 * VMSApp's list, 100 a TV episode chain with idTvShow, season, episode, disc and
 * tvshowplaylistindex) and video.backdrop. Results of the settings dialog (request 0) carry
 * "decode", "quality" or "videoSize".
 */
public class VideoPlayActivity extends FragmentActivity implements MessageListener {
	private VideoPlayController controller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.video_player);
		controller = new VideoPlayController(this, new Handler());
		// Playback is initialised before the views are bound, and the bus callback is added last;
		// onDestroy removes it again, so a destroyed activity receives no events.
		controller.initPlayback();
		controller.bindViews(this);
		VMSApp.getInstance().addCallback(this);

		Intent intent = getIntent();
		String file = intent.getStringExtra("video.selvevel.play.file");
		String name = intent.getStringExtra("video.play.name");
		String backdrop = intent.getStringExtra("video.backdrop");
		// A missing type defaults to 1; only 100 takes the episode path, and every other value
		// goes through play.
		int type = intent.getIntExtra("video.play.type", 1);
		if (type == 100) {
			controller.playLastEpisode(intent.getIntExtra("idTvShow", 0), intent.getIntExtra("season", 0),
					intent.getIntExtra("episode", 0), intent.getIntExtra("disc", -1), name, backdrop,
					intent.getIntExtra("tvshowplaylistindex", 0));
		} else {
			// Without play_index, the index is -1 and the total is 0.
			controller.setPlaylistState(intent.getIntExtra("play_index", -1), intent.getIntExtra("play_total", 0));
			controller.play(file, name, type, intent.getIntExtra("idTvShow", 0), backdrop);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		controller.onStartPlayback();
	}

	@Override
	protected void onResume() {
		super.onResume();
		controller.resume();
	}

	@Override
	protected void onPause() {
		// The controller pauses before the superclass call, and in the same way it stops before
		// onStop and cleans up before onDestroy.
		controller.pause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		controller.stopPlayback();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		VMSApp.getInstance().removeCallback(this);
		controller.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// super is not called, so back does only what the controller decides.
		controller.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request 0 that carries data is read. The three settings are
		// checked independently, so one result may change several.
		if (requestCode != 0 || resultCode != RESULT_OK || data == null) {
			return;
		}
		if (data.hasExtra("decode")) {
			controller.switchDecoder(data.getIntExtra("decode", 2), true);
		}
		if (data.hasExtra("quality")) {
			controller.changeQuality(data.getIntExtra("quality", 0));
		}
		// The size change goes to the current server and is skipped when none is set.
		if (data.hasExtra("videoSize") && VMSApp.getInstance().getCurrentServer() != null) {
			VMSApp.getInstance().getCurrentServer().changeVideoSize(data.getIntExtra("videoSize", 0));
		}
	}

	/** "movieview_orientation" carries the orientation to switch to. */
	@Override
	public void onEvent(BusEvent event) {
		if ("movieview_orientation".equals(event.getName()) && event.getData() instanceof Integer) {
			int orientation = (Integer) event.getData();
			// Any value other than portrait becomes sensor landscape.
			setRequestedOrientation(orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
					? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
	}
}
