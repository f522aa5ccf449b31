/*
 * Performs channel lookups through OnlineChannelClient on TaskExecutor threads. Each request fills
 * its ResultCallback's result and then posts the callback through the current owner, so the
 * callback's run executes wherever that owner's post sends it. The owner is volatile and can be
 * replaced with register. deliver and fail read it once into a local, so a change made between the
 * null check and the call cannot affect that call.
 */
package renterix.me.vms.presenter;

import android.content.Context;

import jsonrpc.api.result.ChannelsResult;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.client.OnlineChannelClient;
import renterix.me.vms.lib.service.LoadCallback;
import renterix.me.vms.lib.service.TaskExecutor;

/**
 * Runs the channel requests of a BaseChannelFragment off the UI thread. Results are posted to the
 * registered owner; failures go to its postError tagged "getVmsChannelsList" or
 * "getVmsChannelPlayUrl".
 */
final class ChannelRequestQueue {
	private final OnlineChannelClient client;
	/**
	 * When null, results and errors are dropped without notice.
	 */
	private volatile LoadCallback owner;

	ChannelRequestQueue(Context context, LoadCallback owner) {
		this.client = new OnlineChannelClient(context);
		this.owner = owner;
	}

	void register(LoadCallback owner) {
		this.owner = owner;
	}

	/** Lists the channel directory named by query (an addons:// path). */
	void request(final ResultCallback<ChannelsResult> callback, final String query) {
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					var directory = client.getDirectory(query);
					ChannelsResult result = new ChannelsResult();
					// A null directory or null item list still delivers a result, left as the
					// ChannelsResult constructor made it, instead of failing.
					if (directory != null && directory.items != null) {
						result.items = directory.items;
						result.total = directory.items.size();
					}
					// The result is stored before posting, so it is already in place when run
					// executes on the owner's side.
					callback.result = result;
					deliver(callback);
				} catch (Exception e) {
					fail(e, "getVmsChannelsList");
				}
			}
		});
	}

	/** Resolves the address to play a channel item from. */
	void requestPlayUrl(final ResultCallback<String> callback, final String path) {
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					callback.result = client.getPluginResult(path);
					deliver(callback);
				} catch (Exception e) {
					fail(e, "getVmsChannelPlayUrl");
				}
			}
		});
	}

	private void deliver(Runnable callback) {
		LoadCallback target = owner;
		if (target != null) {
			target.post(callback);
		}
	}

	private void fail(Exception e, String tag) {
		LoadCallback target = owner;
		if (target != null) {
			target.postError(e, tag);
		}
	}
}
