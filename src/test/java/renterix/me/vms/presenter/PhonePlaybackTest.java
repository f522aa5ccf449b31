/*
 * Drives the phone app through its real screens under Robolectric and checks what reaches the
 * video player: local files played as a list, a movie started from its detail screen, the settings
 * dialog's choices, audio and subtitle tracks, and a chain of episodes. launch() sets up the
 * shadow media player and battery before any screen exists, and detail() and playMovie() build on
 * it step by step. The players list, filled by the create listener, is shared state. opened() and
 * every completion call read its last entry, which is the player the app made most recently.
 * texts() and collect() turn a screen into its visible strings for assertions and failure
 * messages.
 */
package renterix.me.vms.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.selvevel.player.RenterixVideoView;

import renterix.me.core.model.DirectoryEntry;
import renterix.me.data.model.VideoItem;
import renterix.me.media.model.FileItem;
import renterix.me.phone.AppRun;
import renterix.me.phone.VMSApp;
import renterix.me.vms.bean.LeftMenuItem;
import renterix.me.vms.common.PrefsHelper;
import renterix.me.vms.lib.util.AppSettings;
import renterix.me.vms.lib.util.ServerManager;
import renterix.me.vms.ui.activity.VideoPlayActivity;
import renterix.me.vms.ui.fragment.SubtitleFileFragment;
import renterix.mgge.qjinzsdffdgsfd.R;

/** Playing on the phone: launcher, library, detail, "this phone", the player stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PhonePlaybackTest {
	/**
	 * Each MediaPlayer the app creates, in creation order. The last entry is the one currently
	 * playing.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();
	/**
	 * Assigned in launch(), which every test reaches first, so stop() can always end it.
	 */
	private AppRun run;
	/**
	 * The intent the player last started for a result. pick() needs it so receiveResult can match
	 * the reply to its request.
	 */
	private Intent request;

	@After
	public void stop() {
		run.stop();
	}

	/** Launcher to main screen on a phone whose media player takes any source (a minute long) and whose battery is 90%. */
	private Activity launch() throws Exception {
		// Every data source reports a 60000 ms duration with no preparation delay, so any URL or
		// path can be prepared and played.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		run = new AppRun();
		// A sticky broadcast stays available to receivers registered later, so the player still
		// sees it. Level 45 over scale 50 gives the 90% that playsMovieOnThePhoneWithItsControls
		// expects on screen.
		run.app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));
		Activity main = run.launch();
		AppRun.idle(1500);
		return main;
	}

	/** Launcher → the library in the left menu → its search → the result showing title → its detail screen. */
	private Activity detail(String library, String title) throws Exception {
		Activity main = launch();
		ListView menu = main.findViewById(R.id.left_list);
		// Every row whose title matches is clicked, not only the first. The idle after each click
		// lets the main screen switch libraries before the search opens.
		for (int i = 0; i < menu.getCount(); i++) {
			if (library.equals(((LeftMenuItem) menu.getItemAtPosition(i)).title)) {
				menu.performItemClick(null, i, i);
				AppRun.idle(1000);
			}
		}
		main.findViewById(R.id.btnSearch).performClick();
		Activity search = run.next(2000);
		((EditText) search.findViewById(R.id.search_input)).setText(title);
		search.findViewById(R.id.search_button).performClick();
		AppRun.idle(1500);
		AbsListView grid = search.findViewById(R.id.search_result_grid);
		// Only the grid's laid-out children are searched, so the result must be on screen. Each
		// child's visible texts are gathered and matched whole against the title.
		for (int i = 0; i < grid.getChildCount(); i++) {
			List<String> shown = new ArrayList<>();
			collect(grid.getChildAt(i), shown);
			if (shown.contains(title)) {
				grid.performItemClick(grid.getChildAt(i), i, i);
			}
		}
		Activity detail = run.next(3000);
		// The search screen's texts are the failure message, so a missing result shows what was
		// found instead.
		assertTrue(texts(search).toString(), detail != null);
		AppRun.idle(2000);
		return detail;
	}

	/** Movie detail → "play to" → this phone (the first target; the server comes second); returns the player. */
	private Activity playMovie(String title) throws Exception {
		detail("Movies", title).findViewById(R.id.static_more_screen).performClick();
		// The "play to" dialog's content view holds the target list as its first child. Row 0 is
		// this phone and row 1 must be the server's name.
		ListView targets = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(run.server.getName(), targets.getItemAtPosition(1));
		targets.performItemClick(null, 0, 0);
		AppRun.idle(300);
		// The player is started in the manifest's landscape, which Robolectric does not apply itself.
		ActivityController<VideoPlayActivity> player = Robolectric.buildActivity(VideoPlayActivity.class,
				shadowOf(run.app).getNextStartedActivity());
		// The orientation is requested before setup(), so the create-to-resume lifecycle runs with
		// the landscape request already in place.
		player.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		player.setup();
		AppRun.idle(1500);
		return player.get();
	}

	private String stream(String file) {
		return "http://127.0.0.1:" + run.server.getPort() + "/stream/"
				+ URLEncoder.encode(file, StandardCharsets.UTF_8).replace("+", "%20");
	}

	/**
	 * Job 3: phone files played from a list with next-in-list (play type 8), started the way the
	 * local, downloaded and encrypted lists start it (list in VMSApp, index and total in the intent).
	 */
	@Test
	public void playsPhoneFilesOneAfterAnother() throws Exception {
		launch();
		List<VideoItem> list = new ArrayList<>();
		for (String name : new String[] {"a.mp4", "b.mp4"}) {
			File file = new File(run.app.getExternalFilesDir(null), name);
			// Each file holds 16 zero bytes. It only has to exist, because the shadow player
			// accepts any source.
			Files.write(file.toPath(), new byte[16]);
			FileItem item = new FileItem();
			item.setPath(file.getPath());
			list.add(new VideoItem());
			list.get(list.size() - 1).setName(name);
			list.get(list.size() - 1).setFileItem(item);
		}
		// The list goes into the app singleton, while the intent carries only the index and total,
		// as the comment above describes.
		VMSApp.getInstance().setDevices(list);
		Activity p = Robolectric.buildActivity(VideoPlayActivity.class, new Intent().putExtra("video.play.type", 8)
				.putExtra("video.selvevel.play.file", list.get(0).getFile().getPath()).putExtra("video.play.name", "a.mp4")
				.putExtra("play_index", 0).putExtra("play_total", 2)).setup().get();
		AppRun.idle(500);
		assertEquals(list.get(0).getFile().getPath(), opened());
		// Completing the last player makes the app move to index 1. It opens b.mp4 and keeps the
		// activity alive.
		shadowOf(players.get(players.size() - 1)).invokeCompletionListener();
		AppRun.idle(500);
		assertEquals(list.get(1).getFile().getPath(), opened());
		assertTrue(shows(p, "b.mp4") && !p.isFinishing());
		// The last opened path is also stored under "directory_play_key" in the preferences.
		assertEquals(opened(), PrefsHelper.getString("directory_play_key", null));
		// Completing index 1 of a total of 2 leaves no next file, so the player finishes.
		shadowOf(players.get(players.size() - 1)).invokeCompletionListener();
		assertTrue(p.isFinishing());
	}

	/** The source the player stand-in opened last. */
	private String opened() throws Exception {
		// Reads the private field "dataSource" of the shadow's DataSource, which holds the string
		// the player was given, whether a URL or a file path.
		Field f = DataSource.class.getDeclaredField("dataSource");
		f.setAccessible(true);
		return (String) f.get(shadowOf(players.get(players.size() - 1)).getDataSource());
	}

	private static boolean shows(Activity a, String text) {
		for (String t : texts(a)) {
			// Matching is done with endsWith, so a label that has a prefix before the expected
			// text still counts.
			if (t.endsWith(text)) {
				return true;
			}
		}
		return false;
	}

	/** Jobs 1, 7, 4: a movie played here from its detail screen, with the on-screen controls. */
	@Test
	public void playsMovieOnThePhoneWithItsControls() throws Exception {
		Activity p = playMovie("Northbound");
		RenterixVideoView video = p.findViewById(R.id.video_player_activity_videoview_id);
		assertEquals(stream("D:/Media/Movies/Northbound (2019).mkv"), opened());
		assertTrue(texts(p).toString(), shows(p, "Northbound") && shows(p, "90%") && video.isPlaying());

		View title = p.findViewById(R.id.player_title_layout);
		View root = p.findViewById(R.id.root_rl);
		// A touch in the middle of the root shows the title bar and controls. They hide again on
		// their own, which is checked after the 5500 ms idle further down.
		root.dispatchTouchEvent(touch(root));
		assertEquals(View.VISIBLE, title.getVisibility());
		View play = p.findViewById(R.id.videocontrollerplayerbar_player_id);
		play.performClick();
		assertTrue(!video.isPlaying());
		play.performClick();
		AppRun.idle(1200);
		SeekBar bar = p.findViewById(R.id.videocontrollerseekbarview_progress_id);
		bar.setProgress(500);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		AppRun.idle(200);
		// 30000 ms is half of the 60000 ms duration that launch() gives every source. Playing must
		// also resume after the seek.
		assertTrue(video.isPlaying() && video.getCurrentPosition() >= 30000);
		AppRun.idle(5500);
		assertEquals(View.GONE, title.getVisibility());

		View lock = p.findViewById(R.id.play_lock_rel);
		// The screensize button shows the lock. While it shows, back does not close the player.
		// The lock hides after the 1200 ms idle, a touch brings it back without the title bar, and
		// tapping it shows the title again.
		p.findViewById(R.id.videocontrollerplayerbar_screensize_id).performClick();
		p.onBackPressed();
		assertTrue(!p.isFinishing() && lock.getVisibility() == View.VISIBLE && title.getVisibility() == View.GONE);
		AppRun.idle(1200);
		assertEquals(View.GONE, lock.getVisibility());
		root.dispatchTouchEvent(touch(root));
		assertTrue(lock.getVisibility() == View.VISIBLE && title.getVisibility() == View.GONE);
		lock.performClick();
		assertEquals(View.VISIBLE, title.getVisibility());
		// With the lock gone, back finishes the player.
		p.onBackPressed();
		assertTrue(p.isFinishing());
	}

	/** The player's settings button; returns the settings dialog it opened. */
	private Activity settings(Activity p) throws Exception {
		p.findViewById(R.id.title_button_setting).performClick();
		// Peeks at the for-result intent before run.next() takes the dialog activity, so the
		// request is kept for pick().
		request = shadowOf(p).peekNextStartedActivityForResult().intent;
		return run.next(2000);
	}

	/** Row i of the dialog's list picked; its result goes back to the player, as the system does. */
	private void pick(Activity p, Activity s, int list, int i) {
		((ListView) s.findViewById(list)).performItemClick(null, i, i);
		assertTrue(s.isFinishing());
		// Robolectric does not deliver activity results between activities. The dialog's code and
		// intent are handed to the player by hand.
		shadowOf(p).receiveResult(request, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		AppRun.idle(500);
	}

	/** A finger down in the middle of the view. */
	private static MotionEvent touch(View v) {
		// Uses down time and event time 0 and meta state 0. The coordinates are the centre of the
		// view as last laid out.
		return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, v.getWidth() / 2, v.getHeight() / 2, 0);
	}

	private static void drag(Activity s, int id, int progress) {
		SeekBar bar = s.findViewById(id);
		// Calls onProgressChanged with fromUser set to true and never calls the tracking
		// callbacks, so the dialog reacts as it does while a finger moves.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
	}

	private static void tap(Activity s, int id) {
		s.findViewById(id).performClick();
		// Each click is followed by a 1000 ms idle so the dialog can swap pages before the next
		// lookup.
		AppRun.idle(1000);
	}

	/** Jobs 5, 6: a choice on each settings page reaches the player; a subtitle file is listed and marked; an online subtitle is found and downloaded. */
	@Test
	public void settingsReachThePlayer() throws Exception {
		Activity p = playMovie("Northbound");
		RenterixVideoView video = p.findViewById(R.id.video_player_activity_videoview_id);
		pick(p, settings(p), R.id.vidoesetting_video_screen_size, 2);
		// The player count before the decoder choice. A higher count afterwards shows that a new
		// player was created.
		int made = players.size();
		pick(p, settings(p), R.id.vidoesetting_video_decodinglist, 0);
		AppRun.idle(3000);
		// "Auto" goes on playing the same video, in a new player.
		assertTrue(players.size() > made && video.isPlaying());
		assertEquals(stream("D:/Media/Movies/Northbound (2019).mkv"), opened());
		pick(p, settings(p), R.id.vidoesetting_video_qualitylist, 3);
		// All three earlier choices must still hold after the quality pick: screen size row 2,
		// decoder row 0 and quality row 3.
		assertEquals(2, video.getScreenSize());
		assertEquals(0, video.getDecoderMode());
		assertEquals(12000, video.getBitrate());
		assertEquals(stream("D:/Media/Movies/Northbound (2019).mkv"), opened());

		Activity s = settings(p);
		tap(s, R.id.videosetting_subtitle);
		// The state is captured before the toggle, so the check holds whichever way subtitles
		// start.
		boolean shown = video.getSubtitleVisible();
		tap(s, R.id.close_open_subtitle);
		assertEquals(!shown, video.getSubtitleVisible());
		tap(s, R.id.videosetting_subtitle_setting);
		drag(s, R.id.skbar_textSize, 10);
		drag(s, R.id.skbar_subtitle_sys, 25);
		tap(s, R.id.color_yellow);
		// Values as the player holds them after a text-size drag of 10, a delay drag of 25 and the
		// yellow swatch. 0xffffff00 is opaque yellow in ARGB.
		assertEquals(26, video.getSubtitleSize());
		assertEquals(0.5f, video.getSubTitleDelay(), 0.001f);
		assertEquals(0xffffff00, video.getSubtitleColor());

		tap(s, R.id.dialog_back_id);
		// The subtitle file is written before the external page opens, so it appears in that
		// page's listing.
		Files.write(new File(AppSettings.getAppDir("/subtitles"), "Northbound.en.srt").toPath(), "1\n".getBytes());
		tap(s, R.id.videosetting_subtitle_externalsubtitle);
		ListView external = s.findViewById(R.id.external_subtitle_lv_id);
		assertTrue(texts(s).toString(), texts(s).contains("Northbound.en.srt"));
		external.performItemClick(null, 0, 0);
		AppRun.idle(300);
		// The selection checkbox appears on the first row once that row is picked.
		assertEquals(View.VISIBLE, external.getChildAt(0).findViewById(R.id.subtitle_browser_item_selected_cb).getVisibility());
		tap(s, R.id.dialog_back_id);
		// The network-subtitle entry: the downloaded subtitles, then their search.
		s.findViewById(R.id.videosetting_subtitle_networksubtitle).performClick();
		FragmentActivity downloaded = run.next(2000);
		AppRun.idle(500);
		assertTrue(texts(downloaded).toString(), texts(downloaded).containsAll(
				List.of(s.getString(R.string.network_sub), "Northbound.en.srt")));
		downloaded.findViewById(R.id.right).performClick();
		AppRun.idle(500);
		assertTrue(downloaded.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof SubtitleFileFragment);
		assertTrue(texts(downloaded).toString(), texts(downloaded).contains("Northbound.en.srt"));
		downloaded.finish();
		tap(s, R.id.videosetting_subtitle_onlinesubtitle);
		assertTrue(texts(s).toString(), texts(s).contains("OpenSubs"));
		((ListView) s.findViewById(R.id.external_subtitle_lv_id)).performItemClick(null, 0, 0);
		AppRun.idle(1000);
		assertTrue(texts(s).toString(), texts(s).contains("English.srt"));
		String saved = "D:/Media/Movies/Northbound (2019).English.srt";
		// A 404 before the download and a 200 after it show that the online subtitle was saved
		// next to the movie on the server.
		assertEquals(404, status(saved));
		ListView files = s.findViewById(R.id.external_subtitle_lv_id);
		files.performItemClick(files.getChildAt(0), 0, 0);
		AppRun.idle(2000);
		assertEquals(200, status(saved));
	}

	/** Job 5: the stream's audio and subtitle tracks listed in their pages; a choice in each reaches the player. */
	@Test
	public void tracksChosenReachThePlayer() throws Exception {
		Activity p = playMovie("The Harbour Light");
		RenterixVideoView video = p.findViewById(R.id.video_player_activity_videoview_id);
		// The language preference ("auto": the app's English) picked the current tracks.
		assertTrue(video.getCurrentAudioStream(-1) == 1 && video.getCurrentSubtitle(-1) == 0);
		Activity s = settings(p);
		tap(s, R.id.videosetting_audio);
		assertTrue(texts(s).toString(), texts(s).containsAll(List.of("French", "English")));
		((ListView) s.findViewById(R.id.videosetting_audio_list)).performItemClick(null, 0, 0);
		assertEquals("French", video.getAudioSreamName(video.getCurrentAudioStream(-1)));
		tap(s, R.id.videosetting_subtitle);
		ListView subtitles = s.findViewById(R.id.videosetting_subtitle_captioninglist);
		// Row 1 of the caption list is the German track, which the pick below makes current.
		assertEquals("German", ((DirectoryEntry) subtitles.getItemAtPosition(1)).getName());
		subtitles.performItemClick(null, 1, 1);
		assertEquals("German", video.getSubtitleName(video.getCurrentSubtitle(-1)));
	}

	/** Job 6: an online search for a movie no subtitle is made for finds nothing. */
	@Test
	public void onlineSubtitleSearchFindsNothing() throws Exception {
		// The movie has no online subtitles, so the search shows the app's not-found text.
		Activity s = settings(playMovie("Paper Gardens"));
		tap(s, R.id.videosetting_subtitle);
		tap(s, R.id.videosetting_subtitle_onlinesubtitle);
		assertTrue(texts(s).toString(), texts(s).contains(s.getString(R.string.not_found_download_subtitle)));
	}

	private int status(String file) throws Exception {
		// Uses the same encoded path as stream() with /download/ in place of /stream/. Only the
		// status code is read, and the connection is always closed.
		HttpURLConnection c = (HttpURLConnection) new URL(stream(file).replace("/stream/", "/download/")).openConnection();
		try {
			return c.getResponseCode();
		} finally {
			c.disconnect();
		}
	}

	/** Job 2: the last played episode of a show, then on through the next episodes and seasons. */
	@Test
	public void playsEpisodeChain() throws Exception {
		Activity detail = detail("TV Shows", "Coastline");
		// With no server connection for remote play, the detail's play button plays on the phone.
		ServerManager.getInstance().setConnectState(0);
		detail.findViewById(R.id.static_play).performClick();
		Activity p = run.next(3000);
		AppRun.idle(1500);
		// Playback starts at S01E02, the last-played episode, and not at the first.
		assertTrue(texts(p).toString(), shows(p, "Season 1   Episode 2"));
		RenterixVideoView video = p.findViewById(R.id.video_player_activity_videoview_id);
		assertEquals(stream("D:/Media/TV/Coastline/S01E02.mkv"), opened());
		assertEquals(1, video.getAudioStreamCount());
		String[] next = {"S01E03", "S02E01", "S02E02"};
		// Each completion must open the next file, crossing from season 1 into season 2. The audio
		// track count is 1 in season 1 and 2 in season 2.
		for (String episode : next) {
			shadowOf(players.get(players.size() - 1)).invokeCompletionListener();
			AppRun.idle(1000);
			assertEquals(stream("D:/Media/TV/Coastline/" + episode + ".mkv"), opened());
			assertEquals(episode.startsWith("S02") ? 2 : 1, video.getAudioStreamCount());
			if (episode.equals("S01E03")) {
				// Subtitles are made online for the episode before, none for this one.
				Activity s = settings(p);
				tap(s, R.id.videosetting_subtitle);
				tap(s, R.id.videosetting_subtitle_onlinesubtitle);
				assertTrue(texts(s).toString(), texts(s).contains(s.getString(R.string.not_found_download_subtitle)));
				s.finish();
				// After the settings dialog is closed, a touch on the player brings its controls
				// back before the chain goes on.
				View root = p.findViewById(R.id.root_rl);
				root.dispatchTouchEvent(touch(root));
			}
		}
		assertTrue(shows(p, "Season 2   Episode 2") && !p.isFinishing());
		shadowOf(players.get(players.size() - 1)).invokeCompletionListener();
		// S02E02 is the last file, so completing it finishes the player.
		assertTrue(p.isFinishing());
	}

	/** The texts shown, after a landscape layout of the screen. */
	static List<String> texts(Activity a) {
		// Lays out the decor view at exactly 800×480 before reading it, so views that have never
		// been drawn still report their texts in a landscape size.
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 800, 480);
		List<String> out = new ArrayList<>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// A view that is GONE or INVISIBLE is skipped together with its whole subtree. Empty
		// TextViews add nothing.
		if (v.getVisibility() == View.VISIBLE) {
			if (v instanceof TextView && ((TextView) v).length() > 0) {
				out.add(((TextView) v).getText().toString());
			}
			for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
