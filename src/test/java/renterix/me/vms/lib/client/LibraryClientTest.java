/*
 * Makes a locally started media server the current server through ServerManager, then calls
 * MediaLibraryClient and LibraryFilterClient against it. It checks the library list, the genre
 * lists for each library and media type, and the error text for an unknown library. It also checks
 * that a call after the server stops fails with ServerUnreachableException. The current server is
 * finally cleared, because ServerManager is shared by later tests.
 */
package renterix.me.vms.lib.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode;
import jsonrpc.api.exception.ApiCallException;
import jsonrpc.api.exception.ServerUnreachableException;

import mediaserver.MediaServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.lib.util.ServerManager;

/** The lib/client calls against the media-server stand-in, made the current server as the app does. */
@RunWith(RobolectricTestRunner.class)
public class LibraryClientTest {
	@Test
	public void listsFiltersAndReportsErrors() throws Exception {
		MediaServer server = MediaServer.start(0, null);
		Context context = RuntimeEnvironment.getApplication();
		MediaLibraryClient libraries = new MediaLibraryClient(context);
		LibraryFilterClient filters = new LibraryFilterClient(context);
		try {
			ServerManager.getInstance().setCurrentServer(new ServerInfo(null, "Den", null, null, "127.0.0.1",
					server.getPort(), "vms", null, null, null, 0, "den-1", null, null, null, null, null));
			List<String> names = new ArrayList<String>();
			for (VidOnMeMode.MediaLibrary library : libraries.getLibraries("phone-1")) {
				names.add(library.id + " " + library.name);
			}
			// The order is the one the server returns.
			assertEquals(Arrays.asList("1 Movies", "2 TV Shows", "3 Home Videos"), names);

			assertEquals(Arrays.asList("Action", "Animation", "Drama", "Family", "Romance", "Science Fiction",
					"Thriller"), filters.getGenres(1, "movie", null));
			assertEquals(Arrays.asList("Comedy", "Documentary"), filters.getGenres(2, "tvshow", null));
			// Library 1 holds no TV shows, so the result is an empty list, not an error.
			assertEquals(Arrays.asList(), filters.getGenres(1, "tvshow", null));

			try {
				libraries.addPathToLibrary(9, "D:/Media/Movies/");
				fail("no error for a library the server lacks");
			} catch (ApiCallException e) {
				// The exception message carries the method name together with the server's own
				// error text.
				assertEquals("VidOnMe.AddPathToLibrary: No such library: 9", e.getMessage());
			}
		} finally {
			server.stop();
		}
		// Run after the finally block, once the server is stopped.
		try {
			libraries.getLibraries("phone-1");
			fail("no error from a stopped server");
		} catch (ServerUnreachableException e) {
			// the callers' "server not connected" path
		}
		// Resets the shared current server, so later tests start without one.
		ServerManager.getInstance().setCurrentServer(null);
	}
}
