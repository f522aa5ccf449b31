/*
 * Asks the current server for the play URL of one file. The request is built and sent inside the
 * Callable handed to submit, and that Callable's return value becomes the callback's result.
 */
package renterix.me.vms.lib.api.loader;

import android.content.Context;

import java.util.concurrent.Callable;

import jsonrpc.api.call.VidOnMe;

import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.service.BaseService;
import renterix.me.vms.lib.service.LoadCallback;

/**
 * The URL a file of the current server streams from.
 */
public class MetaLoader extends BaseService {

	public MetaLoader(Context context, LoadCallback listener) {
		super(context, listener);
	}

	public void fetchPlayUrl(ResultCallback<String> callback, final String file) {
		submit(callback, "getVmsPlayUrl", new Callable<String>() {
			@Override
			public String call() throws Exception {
				// The file string is sent as given, and the server's reply string is the result,
				// with no check here.
				return send(new VidOnMe.GetPlayUrl(file)).getResult();
			}
		});
	}
}
