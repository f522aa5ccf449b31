package renterix.me.vms.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import renterix.me.core.model.ServerInfo;
import renterix.me.data.model.NetMediaItem;
import renterix.me.phone.AppRun;
import renterix.me.vms.lib.client.ClientStoreAdapter;
import renterix.me.vms.lib.util.ServerManager;
import renterix.mgge.qjinzsdffdgsfd.R;

/** Saved network media (left menu's "my collection"): played with the saved server's login or as saved; one deleted. */
@RunWith(RobolectricTestRunner.class)
public class NetMediaTest {
	@Test
	public void savedFilesPlayAndOneIsDeleted() throws Exception {
		Detail d = new Detail();
		ServerInfo ftp = new ServerInfo();
		ftp.setUuid("ftp-10.0.0.7");
		ftp.setProtocol("ftp");
		ftp.setHost("10.0.0.7");
		ftp.setPort(2121);
		ftp.setUser("guest");
		ftp.setPassword("p w");
		ServerManager.getInstance().addServer(ftp);
		ClientStoreAdapter store = new ClientStoreAdapter(d.run.app);
		store.save(item("ftp", "ftp://10.0.0.7:2121/films/a.mkv", "/films/a.mkv", "/films/a.mkv"));
		store.save(item("smb", "smb://10.0.0.9/share/b.mkv", "/share/b.mkv", "/b.mkv"));

		d.menu("Home");
		Activity saved = d.menu("Favourites");
		ListView list = saved.findViewById(R.id.net_media_listview_id);
		assertEquals(Arrays.asList("a.mkv", "ftp://10.0.0.7/films/a.mkv", "b.mkv", "smb://10.0.0.9/share/b.mkv"),
				Detail.texts(list));
		assertEquals("ftp://guest:p%20w@10.0.0.7:2121/films/a.mkv", played(d, list, "a.mkv"));
		assertEquals("smb://10.0.0.9/share/b.mkv", played(d, list, "b.mkv"));

		saved.findViewById(R.id.right).performClick();
		Detail.tap(list, "b.mkv");
		saved.findViewById(R.id.btn_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.prompt_ok_button).performClick();
		AppRun.idle(1500);
		assertEquals(1, store.getAll().size());
		assertEquals("a.mkv", Detail.texts(list).get(0));
		// Still in edit mode, the "Select all" label checks the rest, which is deleted too.
		saved.findViewById(R.id.btn_check_all_tv).performClick();
		saved.findViewById(R.id.btn_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.prompt_ok_button).performClick();
		AppRun.idle(1500);
		assertEquals(0, store.getAll().size());
		ServerManager.getInstance().removeServer(ftp);
		d.run.stop();
	}

	private static NetMediaItem item(String protocol, String url, String path, String suffix) {
		NetMediaItem item = new NetMediaItem();
		item.setProtocol(protocol);
		item.setFileUrl(url);
		item.setFileName(suffix.substring(suffix.lastIndexOf('/') + 1));
		item.setPath(path);
		item.setPathSuffix(suffix);
		return item;
	}

	private static String played(Detail d, ListView list, String name) {
		Detail.tap(list, name);
		AppRun.idle(500);
		return shadowOf(d.run.app).getNextStartedActivity().getStringExtra("video.selvevel.play.file");
	}
}
