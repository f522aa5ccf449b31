/*
 * Covers adding FTP and Samba sources from the resource server list and browsing them. Each test
 * opens the list through `resourceList` and gets the source form through `addForm`. It checks that
 * wrong input is refused without saving, saves with the right input, then hands the form's result
 * back to the list and opens the new row. The FTP case runs against `serve`, a minimal FTP server
 * on a background thread, and also checks the download action's URL. The Samba case starts a real
 * `smbd` from `smbd()` and checks the saved-list entry and its playback path. Both clean up in
 * `finally`: sockets, processes and the stored source list.
 */
package renterix.me.vms.ui.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static renterix.me.vms.ui.fragment.Servers.*;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.*;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import org.selvevel.lib.upnp.BrowserUpnpService;

import renterix.me.data.model.DownloadEntry;
import renterix.me.phone.AppRun;
import renterix.me.vms.lib.client.ClientStoreAdapter;
import renterix.me.vms.lib.util.ServerManager;
import renterix.me.vms.ui.activity.MainActivity;
import renterix.mgge.qjinzsdffdgsfd.R;

/** Jobs: add an FTP or a Samba source from the resource server list, then browse its files (and download one). */
@RunWith(RobolectricTestRunner.class)
public class SharedSourceTest {
	/**
	 * View ids of the source form's fields, passed to `submit` as id/value pairs.
	 */
	static final int IP = R.id.servers_ip_et_id, PORT = R.id.servers_port_et_id, USER = R.id.servers_name_et_id,
			PASSWORD = R.id.servers_password_et_id;

	@Test
	public void ftpSourceIsSavedListedBrowsedAndDownloaded() throws Exception {
		AppRun run = new AppRun();
		// Port 0 picks a free port; `serve` runs on its own thread until this socket is closed in
		// `finally`.
		ServerSocket ftp = new ServerSocket(0);
		String port = "" + ftp.getLocalPort();
		new Thread(() -> serve(ftp)).start();
		try {
			Activity resources = resourceList(run);
			ListView list = (ListView) resources.findViewById(R.id.listview);
			Activity form = addForm(run, list, R.id.addserver_ftp_tv);
			assertEquals(resources.getString(R.string.ftp_server), text(form, R.id.tv_title));
			// The server count before submitting; the refused attempts must leave it unchanged.
			int saved = ServerManager.getInstance().getServerCount();
			// A host name instead of an IP is expected to be refused with the ip_illegal message.
			assertEquals(resources.getString(R.string.ip_illegal), submit(form, IP, "ftp.local", PORT, "21", USER, "guest"));
			assertEquals(resources.getString(R.string.prompt_toast_disconnect_server),
					submit(form, IP, "127.0.0.1", PORT, port, USER, "guest", PASSWORD, "bad"));
			assertEquals(saved, ServerManager.getInstance().getServerCount());

			submit(form, IP, "127.0.0.1", PORT, port, USER, "guest", PASSWORD, "pw");
			assertTrue(form.isFinishing());
			assertEquals(saved + 1, ServerManager.getInstance().getServerCount());
			// Robolectric does not pass results between activities on its own, so the form's
			// result code and intent are handed to the list here.
			shadowOf(resources).receiveResult(shadowOf(resources).getNextStartedActivityForResult().intent,
					shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
			AppRun.idle(500);
			// The last row is the add row (see `addForm`), so the newly saved source is the one
			// before it.
			int at = list.getAdapter().getCount() - 2;
			View row = list.getAdapter().getView(at, null, list);
			assertEquals("127.0.0.1", text(row, R.id.tv_server_name));

			list.performItemClick(row, at, at);
			Activity files = run.next(2000);
			AppRun.idle(1000);
			ListView fileList = (ListView) files.findViewById(R.id.listview);
			View file = fileList.getAdapter().getView(0, null, fileList);
			assertEquals("clip.mp4", text(file, R.id.server_file_name_tv));
			// a row that showed the video, reused for a file of another kind, drops the video's icon
			View other = fileList.getAdapter().getView(1, fileList.getAdapter().getView(0, null, fileList), fileList);
			assertEquals(R.drawable.placeholder_icon, shadowOf(((ImageView) other.findViewById(R.id.server_file_item_icon)).getDrawable()).getCreatedFromResId());
			shadowOf(run.app).clearStartedServices();
			file.findViewById(R.id.server_file_item_im).performClick();
			// With no storage stats registered, the download click shows the no_memory toast and
			// starts no service.
			assertEquals(resources.getString(R.string.no_memory), toast());
			assertNull(shadowOf(run.app).getNextStartedService());
			// Registers stats for "/" with free blocks, so the next click passes the space check
			// and starts the download service.
			ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
			file.findViewById(R.id.server_file_item_im).performClick();
			Intent download = shadowOf(run.app).getNextStartedService();
			assertEquals("add_to_download", download.getAction());
			// The download source URL embeds the saved user, password, host and the port `serve`
			// listens on.
			assertEquals("ftp://guest:pw@127.0.0.1:" + port + "/clip.mp4",
					((DownloadEntry) download.getSerializableExtra("downloading_entry")).getSourcePath());
		} finally {
			// Closing the socket ends `serve`'s loop: `accept` throws, and `isClosed` then stops
			// it.
			ftp.close();
			run.stop();
		}
	}

	/** Job: a Samba source (a local smbd with SMB1, user root/pw) is refused with a wrong password, saved with the right one and browsed. */
	@Test
	public void sambaSourceIsCheckedSavedAndBrowsed() throws Exception {
		AppRun run = new AppRun();
		File dir = Files.createTempDirectory("smb").toFile();
		Process smbd = smbd(dir);
		try {
			Activity resources = resourceList(run);
			ListView list = (ListView) resources.findViewById(R.id.listview);
			Activity form = addForm(run, list, R.id.addserver_samba_tv);
			int saved = ServerManager.getInstance().getServerCount();
			// The Samba form is submitted without a port field; a wrong password must give
			// authenticate_error and save nothing.
			assertEquals(resources.getString(R.string.authenticate_error), submit(form, IP, "127.0.0.1", USER, "root", PASSWORD, "bad"));
			assertEquals(saved, ServerManager.getInstance().getServerCount());
			submit(form, IP, "127.0.0.1", USER, "root", PASSWORD, "pw");
			assertTrue(form.isFinishing());
			// The new source is appended, so it sits at the old count's index.
			assertEquals("smb", ServerManager.getInstance().getServers().get(saved).getProtocol());
			shadowOf(resources).receiveResult(shadowOf(resources).getNextStartedActivityForResult().intent,
					shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
			AppRun.idle(500);
			int at = list.getAdapter().getCount() - 2;
			list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
			Activity files = run.next(2000);
			AppRun.idle(2000);
			ListView fileList = (ListView) files.findViewById(R.id.listview);
			assertTrue(names(fileList).contains("media"));
			open(fileList, "media");
			// Inside the share, the first row is the go-up entry and the second the one file.
			assertEquals(List.of(files.getString(R.string.cdup), "Movie.mkv"), names(fileList));

			// kept in the saved list (its context menu), shown with its address once and played from the share,
			// though the media server runs on the same host
			files.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(R.id.server_collect) {
				@Override
				public ContextMenu.ContextMenuInfo getMenuInfo() {
					return new AdapterView.AdapterContextMenuInfo(null, 1, 1);
				}
			});
			MainActivity main = run.launch();
			AppRun.idle(1000);
			menu(main, R.string.home);
			run.next(1500);
			menu(main, R.string.my_collect);
			ListView kept = (ListView) run.next(2000).findViewById(R.id.net_media_listview_id);
			AppRun.idle(1000);
			View item = kept.getAdapter().getView(0, null, kept);
			// The saved entry shows the share path without credentials, while the play intent
			// below carries the user and password in the URL.
			assertEquals("smb://127.0.0.1/media/Movie.mkv", text(item, R.id.netmedia_path_tv_id));
			kept.performItemClick(item, 0, 0);
			AppRun.idle(500);
			assertEquals("smb://root:pw@127.0.0.1/media/Movie.mkv",
					shadowOf(run.app).getNextStartedActivity().getStringExtra("video.selvevel.play.file"));
		} finally {
			// the saved list outlives the test
			ClientStoreAdapter store = new ClientStoreAdapter(run.app);
			// Saved sources persist in the client store, so all are deleted to keep later tests
			// independent.
			store.getAll().forEach(store::delete);
			// smbd and the RPC helpers it starts (they leave its process group)
			ProcessHandle.allProcesses().filter(p -> p.info().commandLine().orElse("").contains(dir.getPath()))
					.forEach(ProcessHandle::destroy);
			run.stop();
		}
	}

	/** Launcher → left menu → the resource server list (UPnP is not run here: UpnpServerTest has it). */
	private static Activity resourceList(AppRun run) throws Exception {
		// Binding to the UPnP browser service fails on purpose, so the list holds only the
		// manually added sources.
		shadowOf(run.app).declareComponentUnbindable(new ComponentName(run.app, BrowserUpnpService.class));
		MainActivity main = run.launch();
		AppRun.idle(1000);
		menu(main, R.string.resource_server);
		Activity resources = run.next(2000);
		AppRun.idle(500);
		return resources;
	}

	/** The list's last row (add) → the add dialog's option → the source form. */
	private static Activity addForm(AppRun run, ListView list, int option) throws Exception {
		// The add row is the last one; a null view is enough for the click to open the add dialog.
		int add = list.getAdapter().getCount() - 1;
		list.performItemClick(null, add, add);
		ShadowDialog.getLatestDialog().findViewById(option).performClick();
		return run.next(2000);
	}

	/** Samba's smbd on 127.0.0.1:445 only, SMB1, share "media" holding Movie.mkv, user root with password pw. */
	private static Process smbd(File dir) throws Exception {
		// All of smbd's state files, the password database and the log are kept under `dir`, so
		// nothing is written outside it.
		File conf = new File(dir, "smb.conf");
		new File(dir, "media").mkdir();
		Files.writeString(new File(dir, "media/Movie.mkv").toPath(), "video");
		Files.writeString(conf.toPath(), "[global]\nsmb ports = 445\ninterfaces = lo\nbind interfaces only = yes\n"
				+ "disable netbios = yes\nserver min protocol = NT1\nserver role = standalone server\n"
				+ "passdb backend = tdbsam:" + dir + "/passdb.tdb\n" + "lock directory = " + dir + "\nstate directory = " + dir
				+ "\ncache directory = " + dir + "\npid directory = " + dir + "\nprivate dir = " + dir + "\nlog file = " + dir
				+ "/log\n[media]\npath = " + dir + "/media\nread only = yes\n");
		// With `-s`, smbpasswd reads the new password twice from stdin; the exit code must be 0
		// before smbd starts.
		Process passwd = new ProcessBuilder("smbpasswd", "-c", conf.getPath(), "-a", "-s", "root").start();
		passwd.getOutputStream().write("pw\npw\n".getBytes());
		passwd.getOutputStream().close();
		assertEquals(0, passwd.waitFor());
		Process smbd = new ProcessBuilder("smbd", "--foreground", "-s", conf.getPath())
				.redirectErrorStream(true).redirectOutput(new File(dir, "out")).start();
		// Waits up to 100 × 100 ms for port 445 to accept, and returns the process either way; a
		// slow start then shows as a test failure.
		for (int i = 0; i < 100; i++) {
			try (Socket probe = new Socket("127.0.0.1", 445)) {
				return smbd;
			} catch (IOException e) {
				Thread.sleep(100);
			}
		}
		return smbd;
	}

	/** A shared FTP folder on loopback: login guest/pw, a root holding a video and a text file. */
	private static void serve(ServerSocket socket) {
		// Serves one client at a time and loops until the socket is closed; an IOException ends
		// the current client.
		while (!socket.isClosed()) {
			try (Socket c = socket.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream()));
				PrintStream out = new PrintStream(c.getOutputStream(), true);
				ServerSocket data = null;
				String user = null;
				out.print("220 ready\r\n");
				for (String line; (line = in.readLine()) != null;) {
					// The command is the first word, upper-cased; the argument is whatever follows
					// it, e.g. "PASS pw" gives "pw".
					String cmd = line.split(" ")[0].toUpperCase(), arg = line.substring(cmd.length()).trim();
					switch (cmd) {
					case "USER" -> { user = arg; out.print("331 password\r\n"); }
					// Only user guest with password pw logs in; anything else gets 530.
					case "PASS" -> out.print("guest".equals(user) && "pw".equals(arg) ? "230 in\r\n" : "530 refused\r\n");
					case "SYST" -> out.print("215 UNIX Type: L8\r\n");
					case "PWD" -> out.print("257 \"/\"\r\n");
					case "PASV" -> {
						data = new ServerSocket(0);
						// Per FTP's PASV format, the port is sent as two bytes. For example, port
						// 50000 is sent as 195,80, since 195 × 256 + 80 = 50000.
						out.print("227 (127,0,0,1," + data.getLocalPort() / 256 + "," + data.getLocalPort() % 256 + ")\r\n");
					}
					case "LIST" -> {
						out.print("150 list\r\n");
						// Sends one line in Unix ls format for each of the two files, then closes
						// the data connection and the one-shot data socket before 226.
						try (Socket d = data.accept()) {
							d.getOutputStream().write("-rw-r--r-- 1 ftp ftp 5 Jan 01 2020 clip.mp4\r\n-rw-r--r-- 1 ftp ftp 5 Jan 01 2020 notes.txt\r\n".getBytes());
						}
						data.close();
						out.print("226 done\r\n");
					}
					// Commands not handled above, such as TYPE or CWD, just get 200; QUIT gets
					// 221, but the loop runs until the client disconnects.
					default -> out.print(cmd.equals("QUIT") ? "221 bye\r\n" : "200 ok\r\n");
					}
				}
			} catch (IOException e) {
				// the next client, or closed
			}
		}
	}
}
