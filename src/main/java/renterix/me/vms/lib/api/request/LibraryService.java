/*
 * Fetches one library video's detail by id, and the playlist of a file, from the current server.
 * Both are sent from the Callables given to submit, whose return values reach the callbacks.
 */
package renterix.me.vms.lib.api.request;

import android.content.Context;

import java.util.List;
import java.util.concurrent.Callable;

import jsonrpc.api.call.VideoLibrary;
import jsonrpc.api.call.model.VidOnMeMode;
import jsonrpc.api.call.model.VideoModel;

import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.manager.image.ImageManager;
import renterix.me.vms.lib.service.LoadCallback;

/**
 * A video of the library, asynchronously: its detail by id and the playlist of its file.
 */
public class LibraryService extends ImageManager {

	public LibraryService(Context context, LoadCallback listener) {
		super(context, listener);
	}

	public void request(ResultCallback<VideoModel.PrivVideoDetail> callback, final int videoId) {
		submit(callback, "getVmsVideoDetail", new Callable<VideoModel.PrivVideoDetail>() {
			@Override
			public VideoModel.PrivVideoDetail call() throws Exception {
				return send(new VideoLibrary.GetVideoDetails(videoId)).getResult();
			}
		});
	}

	public void requestFile(ResultCallback<List<VidOnMeMode.Playlist>> callback, final String file) {
		submit(callback, "getMeta", new Callable<List<VidOnMeMode.Playlist>>() {
			@Override
			public List<VidOnMeMode.Playlist> call() throws Exception {
				// This uses the same call and task name as MovieListService.getPlaylist, and
				// getResults gives the list form of the reply.
				return send(new VideoLibrary.GetFilePlaylist(file)).getResults();
			}
		});
	}
}
