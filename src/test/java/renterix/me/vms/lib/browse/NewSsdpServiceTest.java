/*
 * Starts an AppRun, hooks a callback into BrowseManager and runs NewSsdpService.search three
 * times. It checks the news the callback receives: the first search reports the server found, a
 * repeat search reports nothing, and a search after the server stops reports it removed.
 */
package renterix.me.vms.lib.browse;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.goland.newssdp.NewSsdp;

import renterix.me.phone.AppRun;

/** The app's discovery: the SSDP search, sent where the settings say, finds the media server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class NewSsdpServiceTest {
	@Test
	public void searchFindsServerAndLosesItWhenItStops() throws Exception {
		AppRun run = new AppRun();
		final List<String> seen = new ArrayList<String>();
		BrowseCallback callback = new BrowseCallback() {
			@Override
			public void onServerStateChanged(String type, NewSsdp.SStateInfo info) {
				// Records the event type with the found device's name, host and port.
				seen.add(type + " " + info.device_name_ + " " + info.service_hostip_ + ":" + info.service_hostport_);
			}
		};
		BrowseManager.getInstance().addCallback(callback);
		try {
			// Created through Robolectric, so the service's onCreate runs first.
			NewSsdpService service = Robolectric.setupService(NewSsdpService.class);
			service.search();
			// The expected line uses the server's RPC port, not its SSDP port.
			String server = run.server.getName() + " 127.0.0.1:" + run.server.getPort();
			assertEquals(Arrays.asList(BrowseManager.FIND_SERVER + " " + server), seen);
			// Found again unchanged: no news; gone: removed.
			service.search();
			run.stop();
			service.search();
			assertEquals(Arrays.asList(BrowseManager.FIND_SERVER + " " + server, BrowseManager.REMOVE_SERVER + " " + server), seen);
		} finally {
			// Removed in finally, so the shared BrowseManager does not keep this callback for
			// later tests.
			BrowseManager.getInstance().removeCallback(callback);
		}
	}
}
