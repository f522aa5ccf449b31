package renterix.me.vms.lib.service;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.concurrent.Callable;

import jsonrpc.api.call.AbstractCall;
import jsonrpc.api.call.VideoLibrary;
import jsonrpc.api.call.model.ListModel;

import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.client.ClientRequestHelper;

/**
 * Base of the asynchronous services: runs a blocking call on TaskExecutor, puts its value in the
 * callback's result and posts the callback to the listener (the caller's thread); a failure goes
 * to the listener's postError with the operation's tag. A service without listener drops both.
 */
public abstract class BaseService {

	private static final String[] SORT_METHODS = { "title", "dateadded", "title", "rating", "size", "dateadded" };

	protected final Context context;
	protected volatile LoadCallback listener;

	protected BaseService(Context context, LoadCallback listener) {
		this.context = context;
		this.listener = listener;
	}

	public void setListener(LoadCallback listener) {
		this.listener = listener;
	}

	/** Stops handing results to the given listener. */
	public void cancel(Object owner) {
		if (listener == owner) {
			listener = null;
		}
	}

	public void release() {
		listener = null;
	}

	protected final <T> void submit(final ResultCallback<T> callback, final String tag, final Callable<T> call) {
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				T value;
				try {
					value = call.call();
				} catch (Exception e) {
					LoadCallback l = listener;
					if (l != null) {
						l.postError(e, tag);
					}
					return;
				}
				LoadCallback l = listener;
				if (l != null && callback != null) {
					callback.result = value;
					l.post(callback);
				}
			}
		});
	}

	/** Sends the call to the current server and gives it the answer. */
	protected static <C extends AbstractCall<?>> C send(C call) throws Exception {
		call.setResponse(ClientRequestHelper.execute(call.getRequest()));
		return call;
	}

	/** Sends the call to the server at host and port and gives it the answer. */
	protected static <C extends AbstractCall<?>> C send(C call, String host, int port) throws Exception {
		call.setResponse(ClientRequestHelper.executeForClient(call.getRequest(), host, port, null));
		return call;
	}

	/**
	 * Sort key as the sort menus store it (1 date added, 2 name, 3 rating, 4 size, 5 modified, which
	 * the server knows as date added; 0 title) and order (0 descending, 1 ascending).
	 */
	protected static ListModel.Sort sort(int key, int order) {
		String method = key >= 0 && key < SORT_METHODS.length ? SORT_METHODS[key] : SORT_METHODS[0];
		return new ListModel.Sort(method, order == 1 ? "ascending" : "descending");
	}

	/** Applies the list's query (genre, year, country, watchoption, as the lists' buildQuery name them; type) and the library. */
	protected static <T> VideoLibrary.PageCall<T> filter(VideoLibrary.PageCall<T> call, int libraryId, Bundle args) {
		if (libraryId > 0) {
			call.filter("library", String.valueOf(libraryId));
		}
		if (args != null) {
			filterValue(call, "genre", args.getString("genre"));
			filterValue(call, "year", args.getString("year"));
			filterValue(call, "country", args.getString("country"));
			filterValue(call, "type", args.getString("type"));
			filterValue(call, "watchoption", args.getString("watchoption"));
		}
		return call;
	}

	private static void filterValue(VideoLibrary.PageCall<?> call, String field, String value) {
		if (!TextUtils.isEmpty(value)) {
			call.filter(field, value);
		}
	}
}
