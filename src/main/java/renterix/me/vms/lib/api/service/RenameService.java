/*
 * Sends one SetVideoType call to the current server, from the Callable given to submit, with the
 * file id, its present and new type, and the name. The server's scraper detail becomes the
 * callback's result.
 */
package renterix.me.vms.lib.api.service;

import android.content.Context;

import java.util.concurrent.Callable;

import jsonrpc.api.call.VideoLibrary;
import jsonrpc.api.call.model.VideoModel;

import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.service.BaseService;
import renterix.me.vms.lib.service.LoadCallback;

/**
 * Changes what a file of the library is taken for (movie, TV show, other video) and under which
 * name; the server scrapes it again and gives the result.
 */
public class RenameService extends BaseService {

	public RenameService(Context context, LoadCallback listener) {
		super(context, listener);
	}

	public void modifyType(ResultCallback<VideoModel.ScraperDetail> callback, final int fileId, final String oldType,
			final String name, final String newType) {
		submit(callback, "getVmsScraperDetails", new Callable<VideoModel.ScraperDetail>() {
			@Override
			public VideoModel.ScraperDetail call() throws Exception {
				// oldType and newType are passed as given, and no check that they differ is done
				// here.
				return send(new VideoLibrary.SetVideoType(fileId, oldType, name, newType)).getResult();
			}
		});
	}
}
