/*
 * Test harness that gives each Robolectric test a fresh-process view of the app. freshProcess
 * first clears the leftover singletons. The constructor then starts the media server, aims SSDP
 * discovery at it through both NewSsdp and the preferences, and binds the sign-in service. idle
 * and next drive the main looper in 100 ms steps while background threads get real time. Tests
 * call launch or next to walk through activities and stop to shut the server down.
 */
package renterix.me.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.time.Duration;

import cn.goland.newssdp.NewSsdp;
import jsonrpc.api.client.RpcClient;

import mediaserver.MediaServer;

import org.selvevel.lib.upnp.UpnpSearchHelper;
import org.selvevel.usercenter.JNIRenterixUtils;
import org.selvevel.usercenter.LoginService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import renterix.me.core.data.storage.provider.StorageProvider;
import renterix.me.vms.lib.client.DownloadRecordStore;
import renterix.me.vms.lib.util.ServerManager;
import renterix.me.vms.local.LocalState;
import renterix.me.vms.local.ScanStatus;
import renterix.me.vms.ui.activity.SplashActivity;

/**
 * Test harness that does the host's part: starts the media-server stand-in on a free port, points
 * the app's SSDP setting at it, puts the device on Wi-Fi and launches the launcher activity. Each
 * activity the app starts is then created from the intent it sent.
 */
public final class AppRun {
	public final MediaServer server;
	public final Application app;

	public AppRun() throws Exception {
		// Must run before anything else, so state left by an earlier test in the same JVM does not
		// leak in.
		freshProcess();
		server = MediaServer.start(0, null);
		server.startSsdp("127.0.0.1", 0, "127.0.0.1");
		// Both the library's search target and the app's SSDP preferences point at the server's
		// actual SSDP port on loopback.
		NewSsdp.setSearchTarget("127.0.0.1", server.getSsdpPort());
		app = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString("ssdp_search_host", "127.0.0.1")
				.putInt("ssdp_search_port", server.getSsdpPort()).commit();
		// The app is assumed to check for Wi-Fi before searching, so the device is put online
		// here.
		setWifi(true);
		// jupnp (UPnP) is kept on this machine's loopback interface
		System.setProperty("org.jupnp.network.useInterfaces", NetworkInterface.getByInetAddress(InetAddress.getLoopbackAddress()).getName());
		// Robolectric hands out no binder of a real service: the sign-in service's is registered.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LoginService.class),
				Robolectric.setupService(LoginService.class).onBind(null));
	}

	/** Robolectric keeps one JVM for all tests: the process-wide state a new process starts without is cleared. */
	public static void freshProcess() throws Exception {
		// Clears private singletons by reflection, so the next getInstance builds them again from
		// current preferences.
		Field manager = ServerManager.class.getDeclaredField("instance");
		manager.setAccessible(true);
		manager.set(null, null);
		ServerManager.serverCache.clear();
		// Drops the RPC client's server, so no call can reach a server from an earlier test.
		RpcClient.setServer(null, 0);
		Field current = NewSsdp.class.getDeclaredField("current");
		current.setAccessible(true);
		current.set(null, null);
		JNIRenterixUtils.deinit();
		Field store = DownloadRecordStore.class.getDeclaredField("instance");
		store.setAccessible(true);
		store.set(null, null);
		// Static screen state is set back to its zero defaults.
		ScanStatus.state = 0;
		LocalState.currentTab = 0;
		LocalState.browseMode = 0;
		UpnpSearchHelper.resetInstance();
		StorageProvider.getStorageHelper(RuntimeEnvironment.getApplication()).release();
	}

	public void setWifi(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected or disconnected Wi-Fi NetworkInfo is built to match the requested state.
		NetworkInfo info = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		// When Wi-Fi is off, there is no active network at all, not merely a disconnected one.
		shadowOf(cm).setActiveNetworkInfo(on ? info : null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
	}

	/** Lets the main looper and the app's threads run for about the given time. */
	public static void idle(long millis) {
		// Each 100 ms step sleeps 20 ms of real time for worker threads, then advances the main
		// looper's clock by 100 ms. Example: idle(250) runs steps at t = 0, 100 and 200, so 300 ms
		// of looper time pass.
		for (long t = 0; t < millis; t += 100) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** The next activity the app started, created and resumed from its intent; null if none. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T next(long waitMillis) throws Exception {
		Intent intent = null;
		// Polls once per 100 ms of idling. Example: waitMillis 2000 gives at most 20 polls.
		// getNextStartedActivity consumes the intent it returns.
		for (long t = 0; intent == null && t < waitMillis; t += 100) {
			idle(100);
			intent = shadowOf(app).getNextStartedActivity();
		}
		if (intent == null) {
			return null;
		}
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup drives the activity through create, start and resume with the intent the app sent,
		// as the system would.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Launcher to main screen: the splash, then the activity it starts. */
	public <T extends Activity> T launch() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup();
		// Allows 15 s of idled time for the splash screen to start its successor.
		return next(15000);
	}

	public void stop() {
		// Stops only the server; the app's singletons are cleared by the next freshProcess.
		server.stop();
	}
}
