/*
 * Abstract base for services behind media screens. It adds play, which runs VidOnMe.GetPlayInfo
 * through submit against the host and port given on each call, and passes the play info to the
 * callback.
 */
package renterix.me.vms.lib.manager.image;

import android.content.Context;

import java.util.concurrent.Callable;

import jsonrpc.api.call.VidOnMe;
import jsonrpc.api.call.model.VidOnMeMode;

import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.service.BaseService;
import renterix.me.vms.lib.service.LoadCallback;

/**
 * A service that serves a media screen (detail page, picture viewer): besides its own calls it
 * asks a server (host, port) how it would play a file (audio and subtitle tracks, qualities, where
 * playback last stopped).
 */
public abstract class ImageManager extends BaseService {

	protected ImageManager(Context context, LoadCallback listener) {
		super(context, listener);
	}

	public void play(ResultCallback<VidOnMeMode.PlayInfo> callback, final String file, final String host,
			final int port, final String subtitleLanguage, final String audioLanguage, final String screenSize,
			final String logDirectory) {
		submit(callback, "getVmsPlayInfo", new Callable<VidOnMeMode.PlayInfo>() {
			@Override
			public VidOnMeMode.PlayInfo call() throws Exception {
				// The languages, screen size and log folder go into the request unchanged. A null
				// result from the server reaches the callback as null.
				return send(new VidOnMe.GetPlayInfo(file, subtitleLanguage, audioLanguage, screenSize, logDirectory),
						host, port).getResult();
			}
		});
	}
}
