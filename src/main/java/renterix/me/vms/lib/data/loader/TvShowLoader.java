/*
 * Builds VideoLibrary calls and runs them as background jobs through submit. load asks for one
 * page of TV shows and loadSeasons asks for one show's seasons.
 */
package renterix.me.vms.lib.data.loader;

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
 * Pages of a library's TV shows, sorted and filtered, asynchronously.
 */
public class TvShowLoader extends BaseService {

	public TvShowLoader(Context context, LoadCallback listener) {
		super(context, listener);
	}

	public void load(ResultCallback<VideoListResult> callback, final int libraryId, final int sortKey,
			final int order, final int start, final int end, final Bundle query) {
		submit(callback, "getSelveVelTVShows", new Callable<VideoListResult>() {
			@Override
			public VideoListResult call() throws Exception {
				// start and end bound the page. The sort comes from the inherited sort helper,
				// built from the key and order passed in.
				VideoLibrary.GetTVShows call = new VideoLibrary.GetTVShows(start, end, sort(sortKey, order));
				// filter adds the library id and the query bundle's conditions to the call object
				// in place, so it has to run before send.
				filter(call, libraryId, query);
				VideoListResult<VideoModel.TVShowDetail> page = send(call).getResult();
				return page;
			}
		});
	}

	/** The seasons of a TV show, each with its episodes. */
	public void loadSeasons(ResultCallback<List<VidOnMeMode.EpisondesData>> callback, final int tvShowId) {
		submit(callback, "getVmsTvShowSeasons", new Callable<List<VidOnMeMode.EpisondesData>>() {
			@Override
			public List<VidOnMeMode.EpisondesData> call() throws Exception {
				// getResults gives the season list here, where load uses getResult.
				return send(new VideoLibrary.GetSeasons(tvShowId)).getResults();
			}
		});
	}
}
