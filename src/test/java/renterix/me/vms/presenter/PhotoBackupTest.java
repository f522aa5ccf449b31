/*
 * Walks the camera-backup flow on the phone: picking a server, a target folder and the pictures,
 * then running the upload service as the system would. The pictures must then appear under this
 * phone's device tag in the picture tab. PhonePictures stands in for the media store, so that
 * take() can add photos and notify observers while the app runs. devices() reads back, through the
 * app's own client, what the server side holds per device. await() polls that, or screen text,
 * until the expected upload shows.
 */
package renterix.me.vms.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import jsonrpc.api.call.model.PictureModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowContentResolver;

import renterix.me.phone.AppRun;
import renterix.me.vms.bean.LeftMenuItem;
import renterix.me.vms.common.PrefsHelper;
import renterix.me.vms.lib.client.LibraryFilterClient;
import renterix.me.vms.lib.client.PictureLibraryClient;
import renterix.me.vms.ui.activity.MainActivity;
import renterix.me.vms.ui.fragment.Servers;
import renterix.me.vms.upload.BackupPictureService;
import renterix.mgge.qjinzsdffdgsfd.R;

/** Camera backup: choosing the server, its folder and pictures, then the backup screen and the upload service. */
@RunWith(RobolectricTestRunner.class)
public class PhotoBackupTest {
	/**
	 * Clicks every left-menu entry titled "Camera backup", using adapter items rather than
	 * children. Returns whichever activity that click starts.
	 */
	private static Activity cameraBackup(AppRun run, MainActivity main) throws Exception {
		ListView menu = main.findViewById(R.id.left_list);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if ("Camera backup".equals(((LeftMenuItem) menu.getAdapter().getItem(i)).title)) {
				menu.performItemClick(menu.getChildAt(i), i, i);
			}
		}
		return run.next(2000);
	}

	private static Activity tap(AppRun run, AbsListView list, int i) throws Exception {
		// Clicks row i and returns the activity it opens, waiting up to 2000 ms.
		list.performItemClick(list.getChildAt(i), i, i);
		return run.next(2000);
	}

	/** Lets the app run until the condition holds (at most ten seconds). */
	private static void await(Callable<Boolean> done) throws Exception {
		// Waits at most 50 polls of 200 ms, which is 10 seconds. It returns silently on timeout,
		// so callers repeat the condition as an assertion.
		for (int t = 0; t < 50 && !done.call(); t++) {
			AppRun.idle(200);
		}
	}

	/** Taps the row of the list that shows the text. */
	private static void row(AbsListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			// Clicks the first row whose titles contain the text and stops there. With no match,
			// the error lists the titles found.
			if (Browse.titles(list.getChildAt(i)).contains(text)) {
				list.performItemClick(list.getChildAt(i), i, i);
				AppRun.idle(1500);
				return;
			}
		}
		throw new AssertionError("no " + text + " in " + Browse.titles(list));
	}

	private static File picture(String name) throws Exception {
		// Writes into DCIM/Camera and creates the folder if needed. The file's content is "picture
		// " plus the name in UTF-8, so it is never empty.
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/" + name);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(("picture " + name).getBytes("UTF-8"));
		}
		return file;
	}

	@Test
	public void setupChoosesServerFolderAndPictures() throws Exception {
		picture("IMG_0001.jpg");
		AppRun run = new AppRun();
		MainActivity main = run.launch();
		AppRun.idle(1000);
		Activity welcome = cameraBackup(run, main);
		welcome.findViewById(R.id.start_backup).performClick();
		Activity servers = run.next(2000);
		AppRun.idle(1500);
		AbsListView list = servers.findViewById(R.id.listview);
		assertEquals(Arrays.asList("Living Room Server", "127.0.0.1"), Browse.titles(list));
		Activity folders = tap(run, list, 0);
		// Tapping row 0, the first server, stores id 1 in the preferences and closes both the
		// welcome and server screens.
		assertEquals(1, PrefsHelper.getInt("renterix.me.backup.server.id", 0));
		assertTrue(welcome.isFinishing() && servers.isFinishing());

		AppRun.idle(1500);
		// OK before a folder is chosen asks for one
		folders.findViewById(R.id.btnNext).performClick();
		AppRun.idle(500);
		assertEquals("Choose a media source folder", Servers.toast());
		list = folders.findViewById(R.id.listview);
		row(list, "Media (D:)");
		row(list, "Backup");
		// After opening "Media (D:)" and then "Backup", the screen shows the chosen path
		// "D:/Backup/" between the parent entry and OK.
		assertEquals(Arrays.asList("Backup folder", "..", "D:/Backup/", "OK"), Browse.titles(folders.getWindow().getDecorView()));
		folders.findViewById(R.id.btnNext).performClick();
		Activity pictures = run.next(2000);
		AppRun.idle(1000);
		// The server itself, asked through the app's client, now reports D:/Backup/ as its picture
		// root folder.
		assertEquals("D:/Backup/", new PictureLibraryClient(run.app).getPictureRootFolderV2("127.0.0.1", run.server.getPort()).path);
		assertTrue(folders.isFinishing());

		list = pictures.findViewById(R.id.listview);
		assertEquals(Arrays.asList("IMG_0001.jpg"), Browse.titles(list));
		list.performItemClick(list.getChildAt(0), 0, 0);
		pictures.findViewById(R.id.btnNext).performClick();
		// The upload runs in the background, so the test waits until the device list shows the
		// phone with its count, then checks the button text.
		await(() -> devices(run).contains("robolectric 1"));
		AppRun.idle(500);
		assertEquals("Backup complete", ((TextView) pictures.findViewById(R.id.btnNext)).getText().toString());
		assertTrue(devices(run).contains("robolectric 1"));

		// the picture tab's device filter: the phone's tag lists the photo it backed up, in this month
		Browse b = new Browse(run, "Home Videos");
		AbsListView grid = Browse.list(b.tab(0));
		PictureTimelineTest.tap(b.menu(), R.id.tag_picture_device, "robolectric");
		List<String> rows = PictureTimelineTest.rows(grid);
		assertEquals(2, rows.size());
		// Row 0 is the year header. Row 1 is this month, as two digits in UTC, holding the single
		// picture backed up.
		assertEquals(LocalDate.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("MM")) + " 1 pictures", rows.get(1));
		run.stop();
	}

	/** The phone's picture store: a new picture is a row with its file and time, told to observers as the camera does. */
	public static final class PhonePictures extends ContentProvider {
		/**
		 * SQLiteDatabase.create(null) gives an in-memory database. It lives as long as this
		 * provider and starts empty for each test.
		 */
		private final SQLiteDatabase db = SQLiteDatabase.create(null);

		public PhonePictures() {
			// The column names match MediaStore.Images.Media.DATA and DATE_ADDED, which take()
			// writes.
			db.execSQL("CREATE TABLE p (_data TEXT, date_added INTEGER)");
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// The URI is ignored, so every media URI reads the one table.
			return db.query("p", columns, selection, args, null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			db.insert("p", null, values);
			// The notification on the inserted URI is what lets the app's observers notice the new
			// photo, as they would with the camera.
			getContext().getContentResolver().notifyChange(uri, null);
			return uri;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		/**
		 * Delete and update change nothing and report 0 rows.
		 */
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** A photo taken now: its file in DCIM and its row in the picture store. */
	private static void take(AppRun run, String name, long time) throws Exception {
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DATA, picture(name).getPath());
		// DATE_ADDED is stored in seconds. For example, a time of 2000 ms is stored as 2.
		row.put(MediaStore.Images.Media.DATE_ADDED, time / 1000);
		run.app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
	}

	/** The pictures the stand-in keeps per device, read back through the app's client. */
	private static List<String> devices(AppRun run) throws Exception {
		List<String> out = new ArrayList<String>();
		for (PictureModel.PictureBackupDevices device : new LibraryFilterClient(run.app).getBackupDevices()) {
			// Each entry joins the device's fields c and e with a space, which is the form
			// "robolectric 1" is matched in.
			out.add(device.c + " " + device.e);
		}
		return out;
	}

	@Test
	public void backupScreenUploadsThePictures() throws Exception {
		AppRun run = new AppRun();
		PhonePictures store = new PhonePictures();
		// The provider is attached to the app context and registered under the "media" authority
		// before launch, so the app's first query already reaches it.
		store.attachInfo(run.app, null);
		ShadowContentResolver.registerProviderInternal("media", store);
		take(run, "IMG_0002.jpg", System.currentTimeMillis());
		MainActivity main = run.launch();
		AppRun.idle(1000);
		cameraBackup(run, main).findViewById(R.id.start_backup).performClick();
		Activity servers = run.next(2000);
		AppRun.idle(1500);
		tap(run, (AbsListView) servers.findViewById(R.id.listview), 0);
		// later, from the launcher (a tap turns the left menu to its other page)
		main = run.launch();
		AppRun.idle(1000);
		Activity backup = cameraBackup(run, main);
		AppRun.idle(1500);
		// the services the screens started, run as the system runs them: one service, each start command
		ServiceController<BackupPictureService> service = null;
		// Drains every service start the screens queued. The first BackupPictureService intent
		// builds and creates the service, and later ones go to that same instance through
		// withIntent, each with flags 0 and start id 1.
		for (Intent started; (started = shadowOf(run.app).getNextStartedService()) != null; ) {
			if (started.getComponent().getClassName().equals(BackupPictureService.class.getName())) {
				service = (service == null ? Robolectric.buildService(BackupPictureService.class, started).create()
						: service.withIntent(started)).startCommand(0, 1);
				AppRun.idle(1000);
			}
		}
		await(() -> Browse.titles(backup.getWindow().getDecorView()).contains("Backup complete"));
		assertTrue(Browse.titles(backup.getWindow().getDecorView()).containsAll(Arrays.asList("Living Room Server", "Backup complete")));
		assertTrue(devices(run).contains("robolectric 1"));

		// a new photo is seen and backed up
		take(run, "IMG_0003.jpg", System.currentTimeMillis() + 2000);
		// The photo is dated 2000 ms later than the first. The running service must pick it up
		// through the change notification without being restarted.
		await(() -> devices(run).contains("robolectric 2"));
		assertTrue(devices(run).contains("robolectric 2"));

		// with no answer from the server the check ends in an error instead of running on
		run.stop();
		BackupPictureService upload = service.get();
		take(run, "IMG_0004.jpg", System.currentTimeMillis() + 4000);
		await(() -> Integer.valueOf(6).equals(Browse.field(upload, "state")));
		assertEquals(6, Browse.field(upload, "state"));
	}
}
