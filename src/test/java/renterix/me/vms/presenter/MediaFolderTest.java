package renterix.me.vms.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import mediaserver.MediaServer;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import renterix.me.phone.AppRun;
import renterix.me.vms.bean.LeftMenuItem;
import renterix.me.vms.upload.BackupPictureService;
import renterix.mgge.qjinzsdffdgsfd.R;

/** Media management on the server: its web console, a folder added to a library and scanned, the low-space warning. */
@RunWith(RobolectricTestRunner.class)
public class MediaFolderTest {
	@Test
	public void leftMenuOpensTheServersConsole() throws Exception {
		Detail d = new Detail();
		Activity console = d.menu("Media management");
		assertEquals("Media management", Detail.texts(console.findViewById(R.id.tv_title)).get(0));
		String url = shadowOf((WebView) console.findViewById(R.id.webView)).getLastLoadedUrl();
		assertEquals("http://127.0.0.1:" + d.run.server.getPort() + "/index.html", url);
		String page = new String(new URL(url).openStream().readAllBytes(), "UTF-8");
		assertTrue(page, page.contains("<h1>Living Room Server</h1>"));
		d.run.stop();
	}

	@Test
	public void emptyTvShowTabAddsABrowsedFolderAndScans() throws Exception {
		Detail d = new Detail();
		// a folder made on the server's media drive for this run
		String name = "Run " + d.run.server.getPort();
		((ObjectNode) drive(d.run, 1).path("folders").path("Media")).putObject(name);
		// a library of our own: the TV shows library's id (12) is not its type (2)
		((ObjectNode) library(d.run).path("libraries").get(1)).put("id", 12);

		d.menu("Movies");
		((ViewPager) d.main.findViewById(R.id.viewPager)).setCurrentItem(1);
		AppRun.idle(1500);
		// the Movies library has no TV shows: its add prompt opens the folder chooser
		d.main.getFragmentAt(1).getView().findViewById(R.id.prompt_button).performClick();
		Activity chooser = d.run.next(2000);
		AppRun.idle(1500);
		AbsListView folders = chooser.findViewById(R.id.lvMediaPaths);
		for (String folder : new String[] {"Media (D:)", "Media", name}) {
			Detail.tap(folders, folder);
			AppRun.idle(1500);
		}
		assertTrue(Detail.texts(chooser).contains("D:/Media/" + name + "/"));
		chooser.findViewById(R.id.btnNext).performClick();
		AppRun.idle(2000);
		assertTrue(chooser.isFinishing());
		assertEquals("[\"D:/Media/" + name + "/\"]", d.rpc("VidOnMe.GetLibraries", "{}").get(1).get("paths").toString());
		d.run.stop();
	}

	@Test
	public void backupToANearlyFullDriveWarnsOfItsFreeSpace() throws Exception {
		Detail d = new Detail();
		drive(d.run, 1).put("free", 1);
		PhotoBackupTest.PhonePictures store = new PhotoBackupTest.PhonePictures();
		store.attachInfo(d.run.app, null);
		ShadowContentResolver.registerProviderInternal("media", store);
		File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/IMG_0100.jpg");
		picture.getParentFile().mkdirs();
		Files.write(picture.toPath(), "picture".getBytes("UTF-8"));
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DATA, picture.getPath());
		row.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
		d.run.app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);

		d.menu("Camera backup").findViewById(R.id.start_backup).performClick();
		Activity servers = d.run.next(2000);
		AppRun.idle(1500);
		Detail.tap((AbsListView) servers.findViewById(R.id.listview), "Living Room Server");
		Activity folders = d.run.next(2000);
		AppRun.idle(1500);
		for (String folder : new String[] {"Media (D:)", "Backup"}) {
			Detail.tap((AbsListView) folders.findViewById(R.id.listview), folder);
			AppRun.idle(1500);
		}
		folders.findViewById(R.id.btnNext).performClick();
		d.run.next(2000);
		// later, from the launcher
		ListView menu = d.run.launch().findViewById(R.id.left_list);
		AppRun.idle(1000);
		for (int i = 0; i < menu.getCount(); i++) {
			if ("Camera backup".equals(((LeftMenuItem) menu.getItemAtPosition(i)).title)) {
				menu.performItemClick(menu.getChildAt(i), i, i);
			}
		}
		Activity backup = d.run.next(2000);
		AppRun.idle(1500);
		for (Intent started; (started = shadowOf(d.run.app).getNextStartedService()) != null; ) {
			if (started.getComponent().getClassName().equals(BackupPictureService.class.getName())) {
				Robolectric.buildService(BackupPictureService.class, started).create().startCommand(0, 1);
			}
		}
		for (int t = 0; t < 50 && backup.findViewById(R.id.disk_full_error).getVisibility() != View.VISIBLE; t++) {
			AppRun.idle(200);
		}
		List<String> shown = Detail.texts(backup.findViewById(R.id.disk_full_error));
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Free space: 1GB", "Room for about 409 more photos",
				"Backup folder:D:/Backup/")));
		d.run.stop();
	}

	/** Drive i of the stand-in's library, changed in place for the run. */
	private static ObjectNode drive(AppRun run, int i) throws Exception {
		return (ObjectNode) library(run).path("drives").get(i);
	}

	/** The stand-in's library data, changed in place for the run. */
	private static JsonNode library(AppRun run) throws Exception {
		Field library = MediaServer.class.getDeclaredField("library");
		library.setAccessible(true);
		Object lib = library.get(run.server);
		Field data = lib.getClass().getDeclaredField("data");
		data.setAccessible(true);
		return (JsonNode) data.get(lib);
	}
}
