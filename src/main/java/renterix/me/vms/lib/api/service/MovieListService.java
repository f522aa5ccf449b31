package renterix.me.vms.lib.api.service;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.Callable;

import jsonrpc.api.call.VideoLibrary;
import jsonrpc.api.call.model.VidOnMeMode;
import jsonrpc.api.call.model.VideoModel;
import jsonrpc.api.result.VideoListResult;

import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.service.BaseService;
import renterix.me.vms.lib.service.LoadCallback;

/**
 * Movies of the current server, asynchronously: pages of a library or a set, one movie's detail,
 * and the playlist (sources) of a movie file.
 */
public class MovieListService extends BaseService {

	public MovieListService(Context context, LoadCallback listener) {
		super(context, listener);
	}

	public void getMovies(ResultCallback<VideoListResult> callback, final int libraryId, final int sortKey,
			final int order, final int start, final int end, final Bundle filter, final int setId) {
		submit(callback, "getVmsMovies", new Callable<VideoListResult>() {
			@Override
			public VideoListResult call() throws Exception {
				VideoLibrary.GetMovies call = new VideoLibrary.GetMovies(start, end, sort(sortKey, order));
				filter(call, libraryId, filter);
				if (setId > 0) {
					call.filter("set", String.valueOf(setId));
				}
				return send(call).getResult();
			}
		});
	}

	public void getMovieDetail(ResultCallback<VideoModel.MovieDetail> callback, final int movieId) {
		submit(callback, "getVmsMovieDetail", new Callable<VideoModel.MovieDetail>() {
			@Override
			public VideoModel.MovieDetail call() throws Exception {
				return send(new VideoLibrary.GetMovieDetails(movieId)).getResult();
			}
		});
	}

	public void getPlaylist(ResultCallback<List<VidOnMeMode.Playlist>> callback, final String file) {
		submit(callback, "getMeta", new Callable<List<VidOnMeMode.Playlist>>() {
			@Override
			public List<VidOnMeMode.Playlist> call() throws Exception {
				return send(new VideoLibrary.GetFilePlaylist(file)).getResults();
			}
		});
	}
}
