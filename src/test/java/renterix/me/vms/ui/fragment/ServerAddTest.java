package renterix.me.vms.ui.fragment;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;

import mediaserver.MediaServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import renterix.me.core.model.ServerInfo;
import renterix.me.phone.AppRun;
import renterix.me.vms.lib.util.ServerManager;
import renterix.me.vms.ui.activity.MainActivity;
import renterix.mgge.qjinzsdffdgsfd.R;

/** Job: add a media server by its address, from the server popup's "add" row. */
@RunWith(RobolectricTestRunner.class)
public class ServerAddTest {
	@Test
	public void typedAddressIsQueriedSavedAndCurrent() throws Exception {
		AppRun run = new AppRun();
		File lib = File.createTempFile("library", ".json");
		Files.writeString(lib.toPath(), Files.readString(Paths.get(MediaServer.SAMPLE_LIBRARY))
				.replace("Living Room Server", "Study Server").replace("5f1c2a9e", "7f1c2a9e")
				.replace("\"2.1.0\"", "\"3.0.1\""));
		MediaServer study = MediaServer.start(0, lib.getPath());
		int closed;
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		try {
			MainActivity main = run.launch();
			AppRun.idle(1000);
			main.findViewById(R.id.tvTitle).performClick();
			ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
			int footer = list.getAdapter().getCount() - 1;
			list.performItemClick(list.getAdapter().getView(footer, null, list), footer, footer);
			Activity form = run.next(2000);
			assertEquals(main.getString(R.string.vms_server), text(form, R.id.tv_title));
			int saved = ServerManager.getInstance().getServerCount();

			assertEquals(main.getString(R.string.ip_illegal), submit(form, "127.0.0.300", "80"));
			assertEquals(main.getString(R.string.port_illegal), submit(form, "127.0.0.1", "70000"));
			// a closed port: the query fails, the "connecting" dialog closes, the form stays
			assertNull(submit(form, "127.0.0.1", "" + closed));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertEquals(saved, ServerManager.getInstance().getServerCount());
			assertFalse(form.isFinishing());

			submit(form, "127.0.0.1", "" + study.getPort());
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

	private static String submit(Activity form, String ip, String port) {
		ShadowToast.reset();
		((EditText) form.findViewById(R.id.servers_ip_et_id)).setText(ip);
		((EditText) form.findViewById(R.id.servers_port_et_id)).setText(port);
		form.findViewById(R.id.right).performClick();
		for (int i = 0; i < 50 && toast() == null && !form.isFinishing() && ShadowDialog.getLatestDialog().isShowing(); i++) {
			AppRun.idle(100);
		}
		return toast();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String toast() {
		android.widget.Toast t = ShadowToast.getLatestToast();
		return t == null ? null : ((TextView) t.getView().findViewById(R.id.tv_toast)).getText().toString();
	}
}
