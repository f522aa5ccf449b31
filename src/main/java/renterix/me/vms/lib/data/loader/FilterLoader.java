/*
 * Fetches a library's genres, years or countries as background jobs. Each method wraps the
 * matching LibraryFilterClient call in a Callable and passes it to submit with the callback and a
 * task name.
 */
package renterix.me.vms.lib.data.loader;

import android.content.Context;

import java.util.List;
import java.util.concurrent.Callable;

import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.client.LibraryFilterClient;
import renterix.me.vms.lib.service.BaseService;
import renterix.me.vms.lib.service.LoadCallback;

/**
 * The genres, years and countries of a library's movies, TV shows or both ("movie", "tvshow",
 * "all"), asynchronously.
 */
public class FilterLoader extends BaseService {

	private final LibraryFilterClient client;

	public FilterLoader(Context context, LoadCallback listener) {
		super(context, listener);
		client = new LibraryFilterClient(context);
	}

	public void getGenres(ResultCallback<List<String>> callback, final int libraryId, final String type) {
		submit(callback, "getVmsGenres", new Callable<List<String>>() {
			@Override
			public List<String> call() throws Exception {
				// libraryId and type are final so the anonymous Callable can still read them when
				// it runs later. The third argument is always null from this class.
				return client.getGenres(libraryId, type, null);
			}
		});
	}

	public void getYears(ResultCallback<List<String>> callback, final int libraryId, final String type) {
		submit(callback, "getVmsYears", new Callable<List<String>>() {
			@Override
			public List<String> call() throws Exception {
				return client.getYears(libraryId, type, null);
			}
		});
	}

	public void getCountries(ResultCallback<List<String>> callback, final int libraryId, final String type) {
		submit(callback, "getVmsCountries", new Callable<List<String>>() {
			@Override
			public List<String> call() throws Exception {
				return client.getCountries(libraryId, type, null);
			}
		});
	}
}
