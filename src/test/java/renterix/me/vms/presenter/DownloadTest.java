/*
 * Drives downloads end to end. Detail screens and their dialogs start intents for
 * VmsDownloadService, runService replays those intents into one Robolectric service controller,
 * and each saved file is compared byte for byte with what the local media server serves. The
 * controller is created on first use, shared by every runService call in a test, and destroyed
 * after it. start registers free space for / before a library is chosen. The tests cover the
 * audio, subtitle and quality choices, the manager's active and finished lists across a server
 * outage, and episodes downloaded singly, by season and all together.
 */
package renterix.me.vms.presenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import mediaserver.MediaServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.selvevel.download.job.model.DownloadJob;
import org.selvevel.download.job.model.FileDownloadJob;

import renterix.me.data.model.DownloadEntry;
import renterix.me.phone.AppRun;
import renterix.me.vms.download.service.VmsDownloadService;
import renterix.me.vms.lib.client.DownloadRecordStore;
import renterix.mgge.qjinzsdffdgsfd.R;

/** Downloads from a detail screen: the dialog's choices, the service fetching the file from the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadTest {
	/**
	 * MOVIE and BIG are paths as the media server names them. CUT is the text the download list
	 * shows for the second Iron Orbit version, not a path.
	 */
	static final String MOVIE = "D:/Media/Movies/The Harbour Light (2008).mkv";
	static final String CUT = "Iron Orbit Iron Orbit - Director's Cut.mkv";
	static final String BIG = "D:/Media/Movies/Northbound (2019).mkv";

	/**
	 * One controller per test, so repeated runService calls reach the same service instance.
	 */
	private ServiceController<VmsDownloadService> service;

	@After
	public void stopService() {
		if (service != null) {
			service.destroy();
		}
	}

	/** Runs the app's intents for the download service, as the system does; returns the last entry. */
	DownloadEntry runService(AppRun run) {
		DownloadEntry entry = null;
		// getNextStartedService consumes each recorded intent, so a later call replays only the
		// intents started since the previous one.
		for (Intent intent; (intent = shadowOf(run.app).getNextStartedService()) != null; ) {
			if (intent.getComponent().getClassName().equals(VmsDownloadService.class.getName())) {
				// Created once and then reused. Each intent gets a start command with flags 0 and
				// start id 1.
				service = service == null ? Robolectric.buildService(VmsDownloadService.class).create() : service;
				service.withIntent(intent).startCommand(0, 1);
				// Only intents carrying downloading_entry replace the result, so the value
				// returned is the last entry passed in.
				entry = intent.hasExtra("downloading_entry") ? (DownloadEntry) intent.getSerializableExtra("downloading_entry") : entry;
			}
		}
		// Polls up to 100 times, 100 ms apart (about 10 s), until no job is waiting or running,
		// then idles one more second so the screens catch up.
		for (int t = 0; t < 100 && waiting(); t++) {
			AppRun.idle(100);
		}
		AppRun.idle(1000);
		return entry;
	}

	/** Whether a download still runs or waits to run. */
	static boolean waiting() {
		// Reads the record store's downloading jobs. A job in any status other than waiting or
		// running does not count.
		for (FileDownloadJob job : DownloadRecordStore.getInstance(RuntimeEnvironment.getApplication()).getDownloading()) {
			if (job.getStatus() == DownloadJob.STATUS_WAITING || job.getStatus() == DownloadJob.STATUS_RUNNING) {
				return true;
			}
		}
		return false;
	}

	/** The app with free space on the phone, a library chosen in the left menu. */
	static Detail start(String library) throws Exception {
		Detail d = new Detail();
		// Gives / 1 << 24 blocks, all free and available, before any download is started.
		ShadowStatFs.registerStats("/", 1 << 24, 1 << 24, 1 << 24);
		d.menu(library);
		return d;
	}

	/** The downloaded file holds what the stand-in serves for the file. */
	static void assertFetched(AppRun run, String file, DownloadEntry entry) throws Exception {
		// Spaces become %20 in the URL and other characters are kept, so the apostrophe in
		// "Director's" stays as it is.
		try (InputStream in = new URL("http://127.0.0.1:" + run.server.getPort() + "/download/"
				+ file.replace(" ", "%20")).openStream()) {
			// The server's bytes are the expected value, and the saved file is the actual one.
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(Paths.get(entry.savePath)));
		}
	}

	@Test
	public void movieDownloadKeepsTheChoicesAndFetchesTheFile() throws Exception {
		Detail d = start("Movies");
		Activity detail = d.open((GridView) d.search("harbour").findViewById(R.id.search_result_grid), "The Harbour Light");
		// The dialog offers the tracks the server reported when it was first opened.
		detail.findViewById(R.id.download).performClick();
		// The first dialog is closed without a choice; the dialog used below is the one from the
		// second tap.
		AppRun.idle(1500);
		ShadowDialog.getLatestDialog().dismiss();
		detail.findViewById(R.id.download).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Lays out the dialog so its lists have child rows to click.
		Detail.texts(dialog.getWindow().getDecorView());
		// Each pair is a list id and the row to pick: the second audio language, the second
		// subtitle, and the first quality.
		for (int[] pick : new int[][] {{R.id.list_audioLanguage, 1}, {R.id.list_subtitles, 1}, {R.id.list_quality, 0}}) {
			ListView list = dialog.findViewById(pick[0]);
			list.performItemClick(list.getChildAt(pick[1]), pick[1], pick[1]);
		}
		assertTrue(Detail.texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("English", "German")));
		dialog.findViewById(R.id.start_download).performClick();
		assertTrue(!dialog.isShowing());

		DownloadEntry entry = runService(d.run);
		// The dialog's choices reach the entry: quality row 0 gives "original", and row 1 gives
		// audio and subtitle ids of "1".
		assertEquals("original", entry.quality);
		assertEquals("1", entry.audioId);
		assertEquals("1", entry.subtitleId);
		assertFetched(d.run, MOVIE, entry);
		// The file is saved under the app's external files downloads folder, named by the title
		// without an extension.
		assertTrue(entry.savePath.endsWith("/Android/data/renterix.me.phone/files/downloads/The Harbour Light"));
		// Both versions of Iron Orbit downloaded: drawn afresh, their rows' download buttons are off.
		GridView rows = Detail.find(d.open((GridView) d.search("orbit").findViewById(R.id.search_result_grid), "Iron Orbit")
				.findViewById(R.id.othervideo), GridView.class);
		rows.getChildAt(0).findViewById(R.id.other_download).performClick();
		rows.getChildAt(1).findViewById(R.id.other_download).performClick();
		// One runService call handles the intents from both taps.
		runService(d.run);
		rows = Detail.find(d.open((GridView) d.search("orbit").findViewById(R.id.search_result_grid), "Iron Orbit")
				.findViewById(R.id.othervideo), GridView.class);
		assertEquals(Arrays.asList(false, false), Arrays.asList(rows.getChildAt(0).findViewById(R.id.other_download).isEnabled(),
				rows.getChildAt(1).findViewById(R.id.other_download).isEnabled()));
		d.run.stop();
	}

	@Test
	public void managerListsActiveAndFinishedDownloads() throws Exception {
		Detail d = start("Movies");
		d.open((GridView) d.search("harbour").findViewById(R.id.search_result_grid), "The Harbour Light")
				.findViewById(R.id.download).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.start_download).performClick();
		DownloadEntry first = runService(d.run);
		// A playlist entry: the second version's row of the movie.
		Activity orbit = d.open((GridView) d.search("orbit").findViewById(R.id.search_result_grid), "Iron Orbit");
		View cut = Detail.find(orbit.findViewById(R.id.othervideo), GridView.class).getChildAt(1);
		cut.findViewById(R.id.other_download).performClick();
		// The row's button turns off as soon as it is tapped, before the service runs.
		assertTrue(!cut.findViewById(R.id.other_download).isEnabled());
		// The server is gone when the second one runs: it fails and waits in the active list.
		int port = d.run.server.getPort();
		d.run.stop();
		// The service runs with no server, so the job fails and stays in the active list waiting,
		// at 0 B of 4.0 GB.
		DownloadEntry second = runService(d.run);
		Activity sync = d.menu("Mobile sync");
		ListView active = sync.findViewById(R.id.listview);
		assertEquals(Arrays.asList(CUT, "0 B/4.0 GB", "Waiting to download", "Delete"), Detail.texts(active));
		// The server is back with a library of our own, where Northbound is large: its download still runs
		// when the failed one is resumed, which then waits and follows it.
		Path library = RuntimeEnvironment.getTempDirectory().create("library").resolve("library.json");
		// Only the size right after Northbound's path is replaced. The text must match exactly,
		// including the quote, comma and space, or the copy keeps 65536.
		Files.write(library, new String(Files.readAllBytes(Paths.get(MediaServer.SAMPLE_LIBRARY)), "UTF-8")
				.replace(BIG + "\", \"size\": 65536", BIG + "\", \"size\": 8388608").getBytes("UTF-8"));
		// The same port as before, so the server address the app already saved reaches the new
		// server.
		MediaServer server = MediaServer.start(port, library.toString());
		d.open((GridView) d.search("north").findViewById(R.id.search_result_grid), "Northbound")
				.findViewById(R.id.download).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.start_download).performClick();
		// The right-hand image of the failed row resumes it.
		active.getChildAt(0).findViewById(R.id.iv_right_img).performClick();
		// One run handles the new Northbound download and the resumed one.
		runService(d.run);
		assertFetched(d.run, MOVIE, first);
		assertFetched(d.run, "D:/Media/Movies/Iron Orbit (2015)/Iron Orbit - Director's Cut.mkv", second);
		File big = Paths.get(first.savePath).resolveSibling("Northbound").toFile();
		// 8388608 bytes, the size written into the library above.
		assertEquals(8388608, big.length());
		// The active list is empty once every job has finished.
		assertTrue(Detail.texts(active).isEmpty());

		sync.findViewById(R.id.mobile_sync_tab_downloaded).performClick();
		AppRun.idle(1000);
		ListView done = sync.findViewById(R.id.listview);
		// Sizes show in base 1024: 65536 bytes as 64.0 KB, and 8388608 as 8.0 MB.
		assertEquals(Arrays.asList("The Harbour Light", "64.0 KB", "Delete", CUT, "64.0 KB", "Delete", "Northbound", "8.0 MB",
				"Delete"), Detail.texts(done));
		// Row 1 is the director's cut; tapping it plays the saved file.
		done.performItemClick(done.getChildAt(1), 1, 1);
		Intent play = shadowOf(d.run.app).getNextStartedActivity();
		assertEquals(second.savePath, play.getStringExtra("video.selvevel.play.file"));
		// The right-hand item of row 0 deletes the first download.
		done.getChildAt(0).findViewById(R.id.item_right).performClick();
		AppRun.idle(1000);
		assertEquals(Arrays.asList(CUT, "64.0 KB", "Delete", "Northbound", "8.0 MB", "Delete"), Detail.texts(done));
		// The file goes with the record.
		assertTrue(!new File(first.savePath).exists());
		// Only this server is stopped here; run's own server was stopped earlier.
		server.stop();
	}

	@Test
	public void episodesDownloadOneBySeasonAndAll() throws Exception {
		Detail d = start("TV Shows");
		Activity show = d.open((GridView) d.search("coast").findViewById(R.id.search_result_grid), "Coastline");
		// The episode grid sits in the show's pager, and row 0 is the first episode.
		GridView episodes = Detail.find(show.findViewById(R.id.viewPager), GridView.class);
		episodes.getChildAt(0).findViewById(R.id.other_download).performClick();
		DownloadEntry one = runService(d.run);
		assertFetched(d.run, "D:/Media/TV/Coastline/S01E01.mkv", one);

		show.findViewById(R.id.download).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView seasons = dialog.findViewById(R.id.listview_season);
		assertEquals(Arrays.asList("Season 1", "Season 2"), Detail.texts(seasons));
		// The first tap on the quality header keeps the quality.
		dialog.findViewById(R.id.layout_vedio_quality).performClick();
		dialog.findViewById(R.id.tv_choose_all_layout).performClick();
		// Choose all while season 1 is selected: the summary reports 3.9 GB.
		assertTrue(Detail.texts(dialog.getWindow().getDecorView()).contains("Video size:3.9 GB"));
		// Season 2 chosen in the list: its episodes are shown and all of them join too.
		seasons.performItemClick(seasons.getChildAt(1), 1, 1);
		dialog.findViewById(R.id.tv_choose_all_layout).performClick();
		dialog.findViewById(R.id.start_download).performClick();
		// The last entry passed in is season 2's second episode.
		DownloadEntry last = runService(d.run);
		assertEquals("auto", last.quality);
		// The season's other two episodes join the first, with season 2's two.
		assertFetched(d.run, "D:/Media/TV/Coastline/S02E02.mkv", last);
		// Counted in the first episode's folder, so every episode must land in the same show
		// folder.
		assertEquals(5, Paths.get(one.savePath).getParent().toFile().list().length);
		d.run.stop();
	}
}
