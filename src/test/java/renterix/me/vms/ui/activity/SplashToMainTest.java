/*
 * Covers the start from launcher to main screen. It checks the server found at the first start
 * becoming current and being kept at the next start, the fall back to folder mode when no server
 * answers, and the one-time scan of the video folder. It also checks the automatic sign-in of a
 * user saved by an earlier run. Each test builds a new AppRun after clearing statics and stops it
 * afterwards. texts, await and title are also used by MainScreenTest.
 */
package renterix.me.vms.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import mediaserver.MediaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.selvevel.usercenter.JNIRenterixUtils;
import org.selvevel.usercenter.LoginService;

import renterix.me.core.data.storage.provider.StorageProvider;
import renterix.me.data.model.DirectoryItem;
import renterix.me.phone.AppRun;
import renterix.me.phone.VMSApp;
import renterix.me.vms.common.BusEvent;
import renterix.me.vms.common.MessageListener;
import renterix.me.vms.common.PrefsHelper;
import renterix.me.vms.lib.util.ServerManager;
import renterix.me.vms.local.MediaScanService;
import renterix.mgge.qjinzsdffdgsfd.R;

/** Launcher to main screen: splash with and without a server, the last server, the first scan, auto sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SplashToMainTest {
	AppRun run;

	@Before
	public void setUp() throws Exception {
		clearStatics();
		run = new AppRun();
	}

	/** What AppRun leaves as it is between tests: the signed-in user and the exit hint. */
	static void clearStatics() {
		// deinit drops the user that is signed in, so a later launch does not find one.
		JNIRenterixUtils.deinit();
		// Resets the exit hint flag, which an earlier back press may have left set.
		MainActivity.backPressedOnce = false;
	}

	@After
	public void tearDown() {
		run.stop();
		clearStatics();
	}

	static String title(MainActivity main) {
		return ((TextView) main.findViewById(R.id.tvTitle)).getText().toString();
	}

	/** The texts a user sees in a view, in order. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// A view that is not VISIBLE drops its whole subtree, although only its own flag is read.
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		// TextViews with empty text add nothing, so the list holds only texts a user can read.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		// The instanceof check in the loop condition ends the loop at once for views that are not
		// groups.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts;
	}

	/** Lets the app run until the condition holds (at most 10 s). */
	static void await(BooleanSupplier condition) {
		// At most 100 rounds of 100 ms, which is 10 s; the loop only stops waiting and never fails
		// the test.
		for (int t = 0; !condition.getAsBoolean() && t < 100; t++) {
			AppRun.idle(100);
		}
	}

	/**
	 * Returns the first recorded service start whose component is the given class, or null if it
	 * was never started.
	 */
	static Intent started(Class<? extends Service> type) {
		for (Intent i : shadowOf(VMSApp.getInstance()).getAllStartedServices()) {
			if (type.getName().equals(i.getComponent().getClassName())) {
				return i;
			}
		}
		return null;
	}

	@Test
	public void foundServerBecomesCurrentAndIsReconnectedOnNextStart() throws Exception {
		MainActivity main = run.launch();
		assertEquals("Living Room Server", title(main));
		// getPort gives a boxed Integer, hence intValue for the comparison with the int port.
		assertEquals(run.server.getPort(), ServerManager.getInstance().getCurrentServer().getPort().intValue());
		assertTrue(ServerManager.getInstance().isConnected());
		assertEquals(0, PrefsHelper.getInt("app_check_mode", 0));
		AdapterView<?> libraries = (AdapterView<?>) main.findViewById(R.id.home_media_grid);
		await(() -> libraries.getAdapter().getCount() == 3);
		assertEquals(3, libraries.getAdapter().getCount());
		// Closes the first session before simulating the next start.
		main.finish();

		// Next start, in a new process with the preferences kept: another server answers the search, the last
		// used one is still taken.
		File lib = File.createTempFile("den", ".json");
		Files.writeString(lib.toPath(), Files.readString(new File(MediaServer.SAMPLE_LIBRARY).toPath())
				.replace("Living Room Server", "Den Server").replace("5f1c2a9e", "00000000"));
		// Port 0 lets the system choose a free port.
		MediaServer other = MediaServer.start(0, lib.getPath());
		try {
			other.startSsdp("127.0.0.1", 0, "127.0.0.1");
			// Points the app's server search at this second server's SSDP port, so only it can
			// answer the search.
			PrefsHelper.putInt("ssdp_search_port", other.getSsdpPort());
			// Starts as a new process; the preferences, and with them the last server, are kept.
			AppRun.freshProcess();
			main = run.launch();
			// The server used last wins over the one that answered the search.
			assertEquals("Living Room Server", title(main));
			assertEquals(run.server.getPort(), ServerManager.getInstance().getCurrentServer().getPort().intValue());
		} finally {
			other.stop();
		}
	}

	@Test
	public void noServerStillReachesMainScreenInFolderMode() throws Exception {
		// A bound socket that never replies, so the app's search gets no answer;
		// try-with-resources closes it after the test.
		try (DatagramSocket silent = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			PrefsHelper.putInt("ssdp_search_port", silent.getLocalPort());
			MainActivity main = run.launch();
			assertNotNull(main);
			assertNull(ServerManager.getInstance().getCurrentServer());
			// The default is -1, so this cannot pass without the splash having written mode 1.
			assertEquals(1, PrefsHelper.getInt("app_check_mode", -1));
			assertEquals(main.getString(R.string.folder), title(main));
		}
	}

	@Test
	public void firstStartScansTheVideoFolderOnce() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The folder is created inside the app's video directory, so the first scan has exactly
		// one folder with one file to find.
		File dcim = new File(renterix.me.vms.lib.util.FileUtils.getVideoDir());
		File folder = new File(dcim, "Holiday");
		folder.mkdirs();
		Files.write(new File(folder, "beach.mp4").toPath(), new byte[16]);
		final List<DirectoryItem> scanned = new ArrayList<DirectoryItem>();
		// Collects the folders that the scan reports through the app's event bus.
		VMSApp.getInstance().addCallback(new MessageListener() {
			@Override
			@SuppressWarnings("unchecked")
			public void onEvent(BusEvent event) {
				if ("refresh.scan.video.datas".equals(event.getName())) {
					scanned.addAll((List<DirectoryItem>) event.getData());
				}
			}
		});
		MainActivity main = run.launch();
		assertTrue(StorageProvider.getStorageHelper(main).getPaths(0).contains(dcim.getAbsolutePath()));
		Intent scan = started(MediaScanService.class);
		assertEquals("action.video", scan.getAction());
		// Robolectric only records service starts, so the test runs MediaScanService itself with
		// the recorded intent.
		Robolectric.buildService(MediaScanService.class, scan).create().startCommand(0, 1);
		await(() -> !scanned.isEmpty());
		assertEquals(1, scanned.size());
		assertEquals(folder.getPath(), scanned.get(0).getPath());
		// One folder holding the single beach.mp4.
		assertEquals(1, scanned.get(0).getCount());

		// Clears the recorded starts, so only the second launch's starts are checked below.
		shadowOf(VMSApp.getInstance()).clearStartedServices();
		run.launch();
		// A second launch starts no scan.
		assertNull(started(MediaScanService.class));
	}

	@Test
	public void signedInUserIsSignedInAgainAtStart() throws Exception {
		// A user who signed in on an earlier run of the app.
		JNIRenterixUtils.Config config = new JNIRenterixUtils.Config();
		// The user store lives in files/userinfo, which outlives the deinit below.
		File dir = new File(VMSApp.getInstance().getFilesDir(), "userinfo");
		dir.mkdirs();
		config.writabledir = dir.getAbsolutePath();
		JNIRenterixUtils.init(config);
		LoginService service = Robolectric.buildService(LoginService.class).create().get();
		service.register("alice", "alice@home.lan", "secret12", "secret12", false);
		service.login("alice", "secret12");
		// login completes asynchronously; waiting for the current user makes sure it is saved
		// before deinit.
		await(() -> JNIRenterixUtils.getCurrentUserInfo() != null);
		JNIRenterixUtils.deinit();

		MainActivity main = run.launch();
		// Right after launch nobody is signed in; the sign-in happens only once the service runs
		// with the auto-login intent.
		assertNull(JNIRenterixUtils.getCurrentUserInfo());
		Intent login = started(LoginService.class);
		assertEquals("action_auto_login", login.getAction());
		// Run by hand, as for the scan above.
		Robolectric.buildService(LoginService.class, login).create().startCommand(0, 1);
		await(() -> JNIRenterixUtils.getCurrentUserInfo() != null);
		// Gives the main screen a moment to show the new user before its texts are read.
		AppRun.idle(100);
		assertEquals("alice", JNIRenterixUtils.getCurrentUserInfo().username);
		assertEquals("[alice, alice@home.lan]", texts(main.findViewById(R.id.userinfo)).toString());
	}
}
