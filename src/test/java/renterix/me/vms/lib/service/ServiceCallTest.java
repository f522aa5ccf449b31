/*
 * Sends a MovieListService call from a presenter built on a plain FragmentActivity against a local
 * media server. The call is repeated once the server has stopped. waitFor idles the app until each
 * outcome arrives. The test checks that the movie titles reach the ResultCallback on the main
 * thread. It also checks that the failure reaches onRequestError on the main thread, tagged with
 * the call name and a ServerUnreachableException.
 */
package renterix.me.vms.lib.service;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jsonrpc.api.call.model.VideoModel;
import jsonrpc.api.result.VideoListResult;

import mediaserver.MediaServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import renterix.me.core.model.ServerInfo;
import renterix.me.phone.AppRun;
import renterix.me.vms.lib.api.service.MovieListService;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.util.ServerManager;
import renterix.me.vms.presenter.AbstractController;

/** A presenter's service call: the result and the tagged error come back on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class ServiceCallTest {
	/**
	 * Filled by both the success callback and the error override. Each entry starts with the
	 * thread it ran on.
	 */
	final List<String> seen = new ArrayList<String>();

	static String thread() {
		return Looper.myLooper() == Looper.getMainLooper() ? "main" : "worker";
	}

	@Test
	public void resultAndTaggedErrorOnMainThread() throws Exception {
		MediaServer server = MediaServer.start(0, null);
		ServerManager.getInstance().setCurrentServer(new ServerInfo(null, "Den", null, null, "127.0.0.1",
				server.getPort(), "vms", null, null, null, 0, "den-1", null, null, null, null, null));
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// Only onRequestError is overridden, and it records the thread, the tag and the
		// exception's simple class name.
		AbstractController presenter = new AbstractController(activity, new Handler()) {
			@Override
			public void onRequestError(Exception e, String tag) {
				seen.add(thread() + " " + tag + " " + e.getClass().getSimpleName());
			}
		};
		ResultCallback<VideoListResult> callback = new ResultCallback<VideoListResult>() {
			@Override
			public void run() {
				// Starts with the thread name, then appends each title from result.items in the
				// server's order.
				String titles = thread();
				for (Object movie : result.items) {
					titles += ", " + ((VideoModel.MovieDetail) movie).title;
				}
				seen.add(titles);
			}
		};
		MovieListService service = ServiceFactory.createMovieService(activity, presenter);
		service.getMovies(callback, 1, 0, 1, 0, -1, null, 0);
		// Polls up to 100 times with idle(100), about ten seconds of looper time, until the first
		// entry arrives.
		waitFor(1);
		server.stop();
		// The same call against the stopped server must take the error path instead.
		service.getMovies(callback, 1, 0, 1, 0, -1, null, 0);
		waitFor(2);
		// Cleared before the assertion, so a failure cannot leave the shared current server set.
		ServerManager.getInstance().setCurrentServer(null);
		assertEquals(Arrays.asList("main, Iron Orbit, Northbound, Paper Gardens, Paper Gardens: Winter, The Harbour Light",
				"main getVmsMovies ServerUnreachableException"), seen);
	}

	void waitFor(int count) {
		// Stops early once count entries exist. If they never arrive, the later assertEquals
		// reports the gap.
		for (int i = 0; i < 100 && seen.size() < count; i++) {
			AppRun.idle(100);
		}
	}
}
