package renterix.me.vms.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renterix.me.phone.AppRun;
import renterix.me.vms.ui.view.RoundProgressBar;
import renterix.mgge.qjinzsdffdgsfd.R;

/** Now playing: left menu → the players that play → the remote control of one. */
@RunWith(RobolectricTestRunner.class)
public class NowPlayingTest {
	private static void network(Detail d, boolean wifi) {
		d.run.setWifi(wifi);
		d.run.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		AppRun.idle(500);
	}

	/** Lets the app run until the search for players (on a worker thread) has ended. */
	private static void searched(Activity now) {
		for (int t = 0; now.findViewById(R.id.progressbar).getVisibility() == View.VISIBLE && t < 100; t++) {
			AppRun.idle(500);
		}
	}

	@Test
	public void listsThePlayingServerAndJumpsToIt() throws Exception {
		Detail d = new Detail();
		View indicator = d.main.findViewById(R.id.rl_main_playto);
		assertEquals(View.GONE, indicator.getVisibility());
		Activity now = d.menu("Now playing");
		searched(now);
		assertEquals(View.VISIBLE, now.findViewById(R.id.prompt_id_rl).getVisibility());
		assertEquals(0, ((ListView) now.findViewById(R.id.listview)).getCount());
		network(d, false);
		assertEquals(View.VISIBLE, now.findViewById(R.id.view_wifi_prompt).getVisibility());

		// another phone starts a movie on the server; the list refreshes once Wi-Fi is back
		d.rpc("Player.Open", "{\"file\":\"D:/Media/Movies/Iron Orbit (2015)/Iron Orbit.mkv\",\"start\":600}");
		network(d, true);
		searched(now);
		ListView list = now.findViewById(R.id.listview);
		assertEquals(Arrays.asList("Iron Orbit", "Living Room Server"), Detail.texts(list));
		PlayToTest.tap(list, "Iron Orbit");
		Activity remote = d.run.next(2000);
		AppRun.idle(2000);
		assertTrue(now.isFinishing());
		assertTrue(Detail.texts(remote).containsAll(Arrays.asList("Iron Orbit", "Playing on Living Room Server")));
		assertTrue(((TextView) remote.findViewById(R.id.tv_currenttime)).getText().toString().startsWith("00:10:"));
		assertTrue(d.rpc("Player.GetState", "{}").get("position").asDouble() >= 600);
		// the main screen's indicator follows the session (10 of 123 minutes) and hides when it ends
		assertEquals(View.VISIBLE, indicator.getVisibility());
		assertEquals(8, ((RoundProgressBar) d.main.findViewById(R.id.rpb_main_playto)).getProgress());
		d.rpc("Player.Stop", "{}");
		AppRun.idle(2000);
		assertTrue(remote.isFinishing());
		assertEquals(View.GONE, indicator.getVisibility());
		d.run.stop();
	}
}
