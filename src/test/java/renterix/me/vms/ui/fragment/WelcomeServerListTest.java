/*
 * Walks the first-run guide to the welcome screen and skips to the server list while SSDP searches
 * point at a loopback socket that never answers, so the list starts empty. Its prompt opens the
 * server guide. Only then does the second media server start answering SSDP, the search target
 * moves to it, and the rescan closes the guide. Once the guide's result is handed back with
 * receiveResult, the list shows the server, and picking it opens MainActivity with that server
 * current.
 */
package renterix.me.vms.ui.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static renterix.me.vms.ui.fragment.Servers.*;

import android.app.Activity;
import android.widget.ListView;

import java.net.DatagramSocket;
import java.net.InetAddress;

import cn.goland.newssdp.NewSsdp;
import mediaserver.MediaServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import renterix.me.phone.AppRun;
import renterix.me.vms.common.PrefsHelper;
import renterix.me.vms.lib.util.ServerManager;
import renterix.me.vms.ui.activity.GuideActivity;
import renterix.me.vms.ui.activity.MainActivity;
import renterix.mgge.qjinzsdffdgsfd.R;

/** Job: the welcome screen's skip lists the servers found on the network; picking one connects and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeServerListTest {
	@Test
	public void skipListsFoundServerAndPickConnects() throws Exception {
		AppRun run = new AppRun();
		MediaServer study = start("Study Server", "7f1c2a9e", "3.0.1");
		// Bound on loopback but never read, so a search sent here gets no reply;
		// try-with-resources closes it.
		try (DatagramSocket silent = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			NewSsdp.setSearchTarget("127.0.0.1", silent.getLocalPort());
			// the guide, started in its default mode, ends on the welcome screen
			GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
			for (int i = 0; i < 3; i++) {
				guide.findViewById(R.id.guide_next).performClick();
			}
			Activity welcome = run.next(1000);
			welcome.findViewById(R.id.skip).performClick();
			Activity list = run.next(1000);
			// Long enough for a search to time out with no answers.
			AppRun.idle(4000);
			ListView servers = (ListView) list.findViewById(R.id.listview);
			assertEquals(0, servers.getAdapter().getCount());
			// nothing answered: the empty list leads to the server guide, whose rescan finds the server started since
			assertEquals(android.view.View.VISIBLE, list.findViewById(R.id.prompt_id).getVisibility());
			list.findViewById(R.id.prompt_id).performClick();
			Activity serverGuide = run.next(1000);
			study.startSsdp("127.0.0.1", 0, "127.0.0.1");
			// The search now goes to the SSDP port the study server listens on.
			NewSsdp.setSearchTarget("127.0.0.1", study.getSsdpPort());
			serverGuide.findViewById(R.id.rescan_server_btn).performClick();
			assertTrue(serverGuide.isFinishing());
			shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent,
					shadowOf(serverGuide).getResultCode(), shadowOf(serverGuide).getResultIntent());
			AppRun.idle(4000);
			assertEquals(1, servers.getAdapter().getCount());
			assertEquals("Study Server", text(servers.getAdapter().getView(0, null, servers), R.id.tvShowName));

			servers.performItemClick(null, 0, 0);
			assertTrue(list.isFinishing());
			assertEquals(MainActivity.class, run.next(1000).getClass());
			assertEquals("Study Server", ServerManager.getInstance().getCurrentServer().getName());
			// After a pick from the list the stored app_check_mode is 0; the default -1 would mean
			// it was never written.
			assertEquals(0, PrefsHelper.getInt("app_check_mode", -1));
		} finally {
			study.stop();
			run.stop();
		}
	}
}
