/*
 * Sends subtitle requests to an explicitly given host and port rather than to the current server.
 * One request lists the online subtitles for a file, and the other has the server fetch one of
 * them. Each request is sent inside the Callable given to submit, and its result reaches the
 * callback.
 */
package renterix.me.vms.lib.api.request;

import android.content.Context;

import java.util.List;
import java.util.concurrent.Callable;

import jsonrpc.api.call.VidOnMe;
import jsonrpc.api.call.model.VidOnMeMode;

import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.service.BaseService;
import renterix.me.vms.lib.service.LoadCallback;

/**
 * Online subtitles of what a server (host, port) plays: the list offered, and fetching one onto the
 * server (the result is the subtitle's path there).
 */
public class CaptionService extends BaseService {

	public CaptionService(Context context, LoadCallback listener) {
		super(context, listener);
	}

	/** The list for file, the path or stream URL the player is given. */
	public void loadOnlineSubtitles(ResultCallback<List<VidOnMeMode.OnlineSubtitleList>> callback, final String file,
			final String host, final int port) {
		submit(callback, "loadOnlinSubTitle", new Callable<List<VidOnMeMode.OnlineSubtitleList>>() {
			@Override
			public List<VidOnMeMode.OnlineSubtitleList> call() throws Exception {
				return send(new VidOnMe.GetOnlineSubtitles(file), host, port).getResults();
			}
		});
	}

	public void downloadSubtitle(ResultCallback<String> callback, final String host, final int port, final int index,
			final String name, final String url, final String listUrl) {
		submit(callback, "downloadSubtitle", new Callable<String>() {
			@Override
			public String call() throws Exception {
				// index, name, url and listUrl are passed through unchanged, and the server's
				// reply string is the result.
				return send(new VidOnMe.DownloadSubtitle(index, name, url, listUrl), host, port).getResult();
			}
		});
	}
}
