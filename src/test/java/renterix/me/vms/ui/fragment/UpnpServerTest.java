/*
 * Checks that a UPnP media server shows up in the resource server list, can be browsed folder by
 * folder, and leaves the list once it shuts down. The app's UPnP browser service is created under
 * Robolectric, and its binder is registered, so the app's bind gets the real running service. A
 * media server named "Study UPnP" is then started on the test's server. The list, file view and
 * folder navigation are checked against it before it is shut down.
 */
package renterix.me.vms.ui.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static renterix.me.vms.ui.fragment.Servers.*;

import android.app.Activity;
import android.content.ComponentName;
import android.os.IBinder;
import android.widget.ListView;

import java.util.List;

import mediaserver.UpnpMediaServer;

import org.jupnp.UpnpService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import org.selvevel.lib.upnp.BrowserUpnpService;

import renterix.me.phone.AppRun;
import renterix.me.vms.ui.activity.MainActivity;
import renterix.mgge.qjinzsdffdgsfd.R;

/** Job: a UPnP media server appears in the resource server list, its folders are browsed, it leaves the list when gone. */
@RunWith(RobolectricTestRunner.class)
public class UpnpServerTest {
	@Test
	public void upnpServerIsListedBrowsedAndDropped() throws Exception {
		AppRun run = new AppRun();
		// The service is created directly so its binder exists before the app binds to it;
		// `finally` destroys it.
		ServiceController<BrowserUpnpService> service = Robolectric.buildService(BrowserUpnpService.class).create();
		try {
			IBinder binder = service.get().onBind(null);
			assertNotNull("jupnp did not start", binder);
			// Any bind to `BrowserUpnpService` by the app now receives this binder.
			shadowOf(run.app).setComponentNameAndServiceForBindService(new ComponentName(run.app, BrowserUpnpService.class), binder);
			UpnpService upnp = UpnpMediaServer.start(run.server, "Study UPnP");
			MainActivity main = run.launch();
			AppRun.idle(1000);
			menu(main, R.string.resource_server);
			Activity resources = run.next(2000);
			AppRun.idle(500);
			ListView list = (ListView) resources.findViewById(R.id.listview);
			// The only UPnP server, so it is row 0.
			assertEquals("Study UPnP", text(list.getAdapter().getView(0, null, list), R.id.tv_server_name));

			list.performItemClick(null, 0, 0);
			Activity files = run.next(2000);
			AppRun.idle(1000);
			ListView fileList = (ListView) files.findViewById(R.id.listview);
			// The root of the server offers two drives; the walk below goes down D:, Media,
			// Movies.
			assertEquals(List.of("C:", "D:"), names(fileList));
			open(fileList, "D:");
			open(fileList, "Media");
			open(fileList, "Movies");
			assertEquals(List.of(files.getString(R.string.cdup), "Iron Orbit (2015)", "fanart", "posters",
					"Northbound (2019).mkv", "Paper Gardens (2015).mp4", "Paper Gardens Winter (2018).mp4",
					"The Harbour Light (2008).mkv"), names(fileList));
			// Going up from Movies returns to Media, which also holds TV.
			open(fileList, files.getString(R.string.cdup));
			assertTrue(names(fileList).contains("TV"));

			upnp.shutdown();
			AppRun.idle(1000);
			// `list` is still the resource list, which must drop the server once it is gone.
			assertFalse(names(list).contains("Study UPnP"));
		} finally {
			service.destroy();
			run.stop();
		}
	}
}
