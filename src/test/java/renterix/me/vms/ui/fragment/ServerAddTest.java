/*
 * Opens the server popup from the main screen's title and taps its last row, which opens the
 * add-server form. It then submits addresses: a malformed IP and an out-of-range port each get
 * their own toast, and a closed port fails without saving anything. A running server becomes saved
 * and current and finishes the form. submit and text come from the Servers helpers through the
 * static import; submit returns the toast shown, if any.
 */
package renterix.me.vms.ui.fragment;

import static org.junit.Assert.*;
import static renterix.me.vms.ui.fragment.Servers.*;

import android.app.Activity;
import android.widget.ListView;

import java.net.ServerSocket;

import mediaserver.MediaServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import renterix.me.core.model.ServerInfo;
import renterix.me.phone.AppRun;
import renterix.me.vms.lib.util.ServerManager;
import renterix.me.vms.ui.activity.MainActivity;
import renterix.mgge.qjinzsdffdgsfd.R;

/** Job: add a media server by its address, from the server popup's "add" row. */
@RunWith(RobolectricTestRunner.class)
public class ServerAddTest {
	/**
	 * Ids of the form's two fields, the address and the port.
	 */
	static final int IP = R.id.servers_ip_et_id, PORT = R.id.servers_port_et_id;

	@Test
	public void typedAddressIsQueriedSavedAndCurrent() throws Exception {
		AppRun run = new AppRun();
		// A second MediaServer for this test, stopped in finally together with the run.
		MediaServer study = start("Study Server", "7f1c2a9e", "3.0.1");
		int closed;
		// A port taken from a socket that is closed at the end of this block, so nothing from this
		// test listens on it afterwards.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		try {
			MainActivity main = run.launch();
			AppRun.idle(1000);
			main.findViewById(R.id.tvTitle).performClick();
			ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
			// The add row is the popup list's last item; its view is built by the adapter so the
			// click has one to pass.
			int footer = list.getAdapter().getCount() - 1;
			list.performItemClick(list.getAdapter().getView(footer, null, list), footer, footer);
			Activity form = run.next(2000);
			assertEquals(main.getString(R.string.vms_server), text(form, R.id.tv_title));
			// The saved count from before the submits shows below that a failed query saves
			// nothing.
			int saved = ServerManager.getInstance().getServerCount();

			// 300 is above 255, the largest octet, so the address is refused; 70000 is above
			// 65535, the largest port.
			assertEquals(main.getString(R.string.ip_illegal), submit(form, IP, "127.0.0.300", PORT, "80"));
			assertEquals(main.getString(R.string.port_illegal), submit(form, IP, "127.0.0.1", PORT, "70000"));
			// a closed port: the query fails and says so, the "connecting" dialog closes, the form stays
			assertEquals(main.getString(R.string.prompt_toast_disconnect_server), submit(form, IP, "127.0.0.1", PORT, "" + closed));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertEquals(saved, ServerManager.getInstance().getServerCount());
			assertFalse(form.isFinishing());

			// With the study server's port the query succeeds, and the form finishes itself.
			submit(form, IP, "127.0.0.1", PORT, "" + study.getPort());
			assertTrue(form.isFinishing());
			ServerInfo current = ServerManager.getInstance().getCurrentServer();
			assertEquals("Study Server", current.getName());
			assertEquals(study.getPort(), current.getPort().intValue());
			assertTrue(ServerManager.getInstance().getServers().contains(current));
		} finally {
			study.stop();
			run.stop();
		}
	}
}
