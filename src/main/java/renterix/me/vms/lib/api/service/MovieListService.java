/*
 * Builds VideoLibrary calls for the current server and sends each one from the Callable given to
 * submit, so the callback gets the reply's result. getMovies pages a library, optionally limited
 * to a set. getActorMovies fetches movies in one call and filters them on the phone by an exact
 * name match.
 */
package renterix.me.vms.lib.api.service;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import jsonrpc.api.call.VideoLibrary;
import jsonrpc.api.call.model.VidOnMeMode;
import jsonrpc.api.call.model.VideoModel;
import jsonrpc.api.result.VideoListResult;

import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.manager.image.ImageManager;
import renterix.me.vms.lib.service.LoadCallback;

/**
 * Movies of the current server, asynchronously: pages of a library or a set, one movie's detail,
 * and the playlist (sources) of a movie file.
 */
public class MovieListService extends ImageManager {

	public MovieListService(Context context, LoadCallback listener) {
		super(context, listener);
	}

	public void getMovies(ResultCallback<VideoListResult> callback, final int libraryId, final int sortKey,
			final int order, final int start, final int end, final Bundle filter, final int setId) {
		submit(callback, "getVmsMovies", new Callable<VideoListResult>() {
			@Override
			public VideoListResult call() throws Exception {
				// start and end bound the page and sort(sortKey, order) sets the ordering.
				// filter(call, libraryId, filter) is then applied to the same call before the
				// single send.
				VideoLibrary.GetMovies call = new VideoLibrary.GetMovies(start, end, sort(sortKey, order));
				filter(call, libraryId, filter);
				// Only a positive setId limits the results to a set, passed as its decimal string;
				// 0 or less adds no set filter.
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

	/** The movies of the current server whose cast includes the named actor. */
	public void getActorMovies(ResultCallback<List<VideoModel.MovieDetail>> callback, final String actor) {
		submit(callback, "getVmsActorMovies", new Callable<List<VideoModel.MovieDetail>>() {
			@Override
			public List<VideoModel.MovieDetail> call() throws Exception {
				// This is one request with fixed arguments, and all matching happens below on what
				// it returns.
				VideoListResult<VideoModel.MovieDetail> page = send(new VideoLibrary.GetMovies(0, -1, sort(1, 0)))
						.getResult();
				List<VideoModel.MovieDetail> movies = new ArrayList<VideoModel.MovieDetail>();
				// A null page or a null item list gives an empty result, never null.
				if (page != null && page.items != null) {
					for (VideoModel.MovieDetail movie : page.items) {
						if (movie.h != null) {
							for (VideoModel.Cast cast : movie.h) {
								// The match is exact and case-sensitive, and a null actor matches
								// nothing. The break adds a movie only once, even if the name
								// appears twice in movie.h.
								if (actor != null && actor.equals(cast.name)) {
									movies.add(movie);
									break;
								}
							}
						}
					}
				}
				return movies;
			}
		});
	}
}
