/*
 * Checks play-to-server from the phone: a title found by search is played from its detail screen,
 * and the remote-control screen that opens must drive the server's player. The `Detail` helper
 * both drives the UI and queries the player over RPC. So each UI step is followed by an idle wait
 * and a `Player.Get*` call that reads the result on the server side. `remote` and `tap` are the
 * shared steps both tests build on. One test covers seeking, pause, keys and switching servers;
 * the other covers the settings dialog and a server that can't be reached.
 */
package renterix.me.vms.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import renterix.me.core.model.ServerInfo;
import renterix.me.phone.AppRun;
import renterix.me.vms.lib.util.ServerManager;
import renterix.mgge.qjinzsdffdgsfd.R;

/** Play to the server: a detail screen's play → the remote control → the stand-in's player. */
@RunWith(RobolectricTestRunner.class)
public class PlayToTest {
	/** Launcher → Movies → search → detail → play: the remote-control screen. */
	static Activity remote(Detail d, String search, String title) throws Exception {
		d.menu("Movies");
		Activity detail = d.open((GridView) d.search(search).findViewById(R.id.search_result_grid), title);
		detail.findViewById(R.id.play).performClick();
		// The remote-control screen is the activity the play click starts; the idle lets it load
		// the player's state.
		Activity remote = d.run.next(2000);
		AppRun.idle(2000);
		return remote;
	}

	/** Taps the row of the list that shows text. */
	static void tap(AbsListView list, String text) {
		Detail.texts(list);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Detail.texts(list.getChildAt(i)).contains(text)) {
				// The child index is passed as both position and id, so this only matches while
				// the list shows from its first row.
				list.performItemClick(list.getChildAt(i), i, i);
				AppRun.idle(1500);
				return;
			}
		}
		// On a miss, the failure message lists the texts the list does show.
		throw new AssertionError("no " + text + " in " + Detail.texts(list));
	}

	@Test
	public void remoteControlDrivesTheServersPlayer() throws Exception {
		Detail d = new Detail();
		Activity remote = remote(d, "orbit", "Iron Orbit");
		// Playing from the detail screen must have started the server's player on the full path of
		// that title's file.
		JsonNode state = d.rpc("Player.GetState", "{}");
		assertEquals("playing", state.get("state").asText());
		assertEquals("D:/Media/Movies/Iron Orbit (2015)/Iron Orbit.mkv", state.get("file").asText());
		assertTrue(Detail.texts(remote).containsAll(Arrays.asList("Iron Orbit", "Playing on Living Room Server", "02:03:00")));

		SeekBar bar = remote.findViewById(R.id.seekbar);
		// The asserts expect the seek to land at half of 02:03:00, i.e. 3690 s or 01:01:30.
		// Dividing the position by 10 lets it be anywhere from 3690 to 3699.
		bar.setProgress(500);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		AppRun.idle(1500);
		TextView shown = remote.findViewById(R.id.tv_currenttime);
		assertTrue(d.rpc("Player.GetState", "{}").get("position").asInt() / 10 == 369);
		assertTrue(shown.getText().toString().startsWith("01:01:3"));
		// The same button toggles: the first click pauses, and the second, below, resumes.
		remote.findViewById(R.id.iv_paly_pause).performClick();
		AppRun.idle(1000);
		assertEquals("paused", d.rpc("Player.GetState", "{}").get("state").asText());
		remote.findViewById(R.id.iv_paly_pause).performClick();
		// Real time must pass for the player to advance; after more than 2 s from 01:01:30 the
		// shown time reaches at least 01:01:32. The string comparison works because the times are
		// zero-padded HH:MM:SS.
		Thread.sleep(2100);
		AppRun.idle(1500);
		assertTrue(shown.getText().toString(), shown.getText().toString().compareTo("01:01:32") >= 0);
		// the phone's volume key and the gesture pad's back key reach the server's player
		remote.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		remote.findViewById(R.id.btn_gesture_back).performClick();
		AppRun.idle(1000);
		assertEquals(60, d.rpc("Player.GetState", "{}").get("volume").asInt());
		assertEquals("[" + KeyEvent.KEYCODE_BACK + "]", d.rpc("Player.GetState", "{}").get("keys").toString());

		// picking the server that already plays keeps the session as it is
		remote.findViewById(R.id.iv_play_devices).performClick();
		// The devices dialog's content holds the server list as its first child.
		ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		tap((ListView) content.getChildAt(0), "Living Room Server");
		assertFalse(Detail.texts(remote).contains(remote.getString(R.string.playto_play_error)));
		assertTrue(remote.findViewById(R.id.iv_paly_finish).isEnabled());
		// another known server (the stand-in reached by another name) takes over the file from its start
		ServerInfo other = new ServerInfo();
		// This server shares the test server's host and port under another name, so the same
		// player's state shows the takeover.
		other.setName("Den PC");
		other.setHost("localhost");
		other.setPort(d.run.server.getPort());
		ServerManager.getInstance().addServer(other);
		remote.findViewById(R.id.iv_play_devices).performClick();
		content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		tap((ListView) content.getChildAt(0), "Den PC");
		assertTrue(Detail.texts(remote).contains("Playing on Den PC") && shown.getText().toString().startsWith("00:00:0"));
		// Position under 60 s confirms playback restarted rather than resuming at about 01:01.
		assertTrue(d.rpc("Player.GetState", "{}").get("position").asDouble() < 60);

		remote.findViewById(R.id.iv_paly_finish).performClick();
		AppRun.idle(1000);
		// Finishing stops the server's player and closes the remote-control screen.
		assertEquals("stopped", d.rpc("Player.GetState", "{}").get("state").asText());
		assertTrue(remote.isFinishing());
		d.run.stop();
	}

	@Test
	public void settingsReachTheServersPlayer() throws Exception {
		Detail d = new Detail();
		// the server's player is on its original quality: the list marks that row, with its bitrate
		d.rpc("Player.SetResolution", "{\"quality\":\"original\",\"bitrate\":\"4000\"}");
		Activity remote = remote(d, "harbour", "The Harbour Light");
		remote.findViewById(R.id.iv_palysetting).performClick();
		FragmentActivity settings = d.run.next(2000);
		AppRun.idle(1500);
		List<Fragment> pages = settings.getSupportFragmentManager().getFragments();
		// The settings activity's first fragment holds the resolutions and the second the
		// chapters.
		ListView resolutions = pages.get(0).getView().findViewById(R.id.videosetting_playmode_list);
		// A bitrate of 4000 is shown as "4Mbps" beside the original-quality label.
		assertTrue(Detail.texts(resolutions).contains(settings.getString(R.string.original_playto) + " (4Mbps)"));
		tap(resolutions, "1080P 12Mbps");
		ListView chapters = pages.get(1).getView().findViewById(R.id.videosetting_playmode_list);
		assertEquals(Arrays.asList("1", "2", "3"), Detail.texts(chapters));
		tap(chapters, "3");
		settings.findViewById(R.id.videosetting_sharescreen).performClick();
		AppRun.idle(1000);
		tap((ListView) settings.findViewById(R.id.videosetting_playmode_list), "3D side by side");
		JsonNode set = d.rpc("Player.GetSettings", "{}");
		// The four settings are joined into one string so a single assertion shows them all on
		// failure.
		assertEquals("fullhd 12000 3d 3", set.get("quality").asText() + " " + set.get("bitrate").asText() + " "
				+ set.get("displaymode").asText() + " " + set.get("chapter").asInt());

		settings.findViewById(R.id.videosetting_subtitle).performClick();
		AppRun.idle(1500);
		tap((ListView) settings.findViewById(R.id.videosetting_subtitle_captioninglist), "German");
		assertEquals("German", d.rpc("Player.GetState", "{}").get("playingmedia").get("subtitlename").asText());
		// the subtitle look opens with the server's colour checked and leaves it as it was
		d.rpc("Player.SetProperty", "{\"name\":\"subtitleColor\",\"value\":\"#00ff00\"}");
		settings.findViewById(R.id.videosetting_subtitle_setting).performClick();
		AppRun.idle(1500);
		// Opening the subtitle look must not write a colour back; the green radio button reflects
		// what the server reported.
		assertEquals("#00ff00", d.rpc("Player.GetSubtitleSettings", "{}").get("color").asText());
		assertTrue(((RadioButton) shadowOf(d.run.app).getLatestPopupWindow().getContentView().findViewById(R.id.color_green)).isChecked());
		settings.findViewById(R.id.videosetting_audio).performClick();
		AppRun.idle(1500);
		tap((ListView) settings.findViewById(R.id.videosetting_audio_list), "English");
		assertEquals(1, d.rpc("Player.GetAudioTracks", "{}").get("current").asInt());

		// the remote control learns the new settings from the player and hands them to the dialog next time
		settings.finish();
		AppRun.idle(1500);
		remote.findViewById(R.id.iv_palysetting).performClick();
		Activity again = d.run.next(2000);
		// The reopened dialog's intent carries the 3D mode and the 12000 bitrate that the remote
		// read back from the player.
		assertTrue(again.getIntent().getBooleanExtra("ext.is3d", false));
		assertEquals("12000", again.getIntent().getStringExtra("key_bitratey"));

		// a target that can't be reached: the remote says so
		ServerInfo gone = new ServerInfo();
		gone.setName("Attic PC");
		gone.setHost("localhost");
		try (ServerSocket closed = new ServerSocket(0)) {
			// The socket closes when the try block ends, leaving a free local port where nothing
			// listens, so connecting to "Attic PC" fails.
			gone.setPort(closed.getLocalPort());
		}
		ServerManager.getInstance().addServer(gone);
		remote.findViewById(R.id.iv_play_devices).performClick();
		tap((ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0), "Attic PC");
		assertTrue(Detail.texts(remote.findViewById(R.id.playto_warning_ll)).contains(remote.getString(R.string.playto_play_error)));
		d.run.stop();
	}
}
