/*
 * Sends VidOnMe.GetLastPlayedFile for a TV show to the host and port given on each call, runs it
 * as a background job through submit, and passes the server's last-played record to the callback.
 */
package renterix.me.vms.lib.net.service;

import android.content.Context;

import java.util.concurrent.Callable;

import jsonrpc.api.call.VidOnMe;
import jsonrpc.api.call.model.VideoModel;

import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.service.BaseService;
import renterix.me.vms.lib.service.LoadCallback;

/**
 * The episode of a TV show last played on a server (host, port), and where it stopped.
 */
public class PlayHistoryService extends BaseService {

	public PlayHistoryService(Context context, LoadCallback listener) {
		super(context, listener);
	}

	public void loadLastPlayedFile(ResultCallback<VideoModel.LastPlayedFile> callback, final int tvShowId,
			final String host, final int port, final int episodeId) {
		submit(callback, "getVmsLastPlayedFile", new Callable<VideoModel.LastPlayedFile>() {
			@Override
			public VideoModel.LastPlayedFile call() throws Exception {
				// Only tvShowId goes into the request. A null result from the server reaches the
				// callback as null.
				return send(new VidOnMe.GetLastPlayedFile(tvShowId), host, port).getResult();
			}
		});
	}
}
