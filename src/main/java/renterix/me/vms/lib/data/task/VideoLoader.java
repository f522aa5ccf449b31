/*
 * Sends VideoLibrary.GetCompositeVideos calls for one library as background jobs through submit.
 * loadVideos asks for the page from start to end with the caller's sort and the query bundle's
 * filters. search asks for videos matching a title text.
 */
package renterix.me.vms.lib.data.task;

import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.Callable;

import jsonrpc.api.call.VideoLibrary;
import jsonrpc.api.result.VideoListResult;

import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.service.BaseService;
import renterix.me.vms.lib.service.LoadCallback;

/**
 * Pages of a library's videos (movies, TV shows and other videos together), asynchronously.
 */
public class VideoLoader extends BaseService {

	public VideoLoader(Context context, LoadCallback listener) {
		super(context, listener);
	}

	public void loadVideos(ResultCallback<VideoListResult> callback, final int libraryId, final int sortKey,
			final int order, final Bundle query, final int start, final int end) {
		submit(callback, "getVmsMovies", new Callable<VideoListResult>() {
			@Override
			public VideoListResult call() throws Exception {
				VideoLibrary.GetCompositeVideos call = new VideoLibrary.GetCompositeVideos(libraryId, start, end,
						sort(sortKey, order));
				// filter gets 0 for the library here, because the library id is already set
				// through the constructor.
				filter(call, 0, query);
				return send(call).getResult();
			}
		});
	}

	/** The videos of a library whose title contains text (case ignored). */
	public void search(ResultCallback<VideoListResult> callback, final int libraryId, final String text) {
		submit(callback, "searchVmsVideos", new Callable<VideoListResult>() {
			@Override
			public VideoListResult call() throws Exception {
				// The bounds and the sort are fixed here rather than taken from the caller. Only
				// the library and the title text vary.
				VideoLibrary.GetCompositeVideos call = new VideoLibrary.GetCompositeVideos(libraryId, 0, -1, sort(1, 0));
				call.filter("title", text);
				return send(call).getResult();
			}
		});
	}
}
