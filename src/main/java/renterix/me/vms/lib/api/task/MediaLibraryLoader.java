/*
 * Delegates library listing, adding a path and starting a scan to one MediaLibraryClient made in
 * the constructor. Each call runs inside the Callable given to submit, and its return value
 * reaches the callback.
 */
package renterix.me.vms.lib.api.task;

import android.content.Context;

import java.util.List;
import java.util.concurrent.Callable;

import jsonrpc.api.call.model.VidOnMeMode;

import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.client.MediaLibraryClient;
import renterix.me.vms.lib.service.BaseService;
import renterix.me.vms.lib.service.LoadCallback;

/**
 * The current server's media libraries, asynchronously: list them, add a folder, start a scan.
 */
public class MediaLibraryLoader extends BaseService {

	private final MediaLibraryClient client;

	public MediaLibraryLoader(Context context, LoadCallback listener) {
		super(context, listener);
		client = new MediaLibraryClient(context);
	}

	public void requestLibraries(ResultCallback<List<VidOnMeMode.MediaLibrary>> callback, final String deviceId) {
		submit(callback, "getVmsLibraries", new Callable<List<VidOnMeMode.MediaLibrary>>() {
			@Override
			public List<VidOnMeMode.MediaLibrary> call() throws Exception {
				return client.getLibraries(deviceId);
			}
		});
	}

	public void addPathToLibrary(ResultCallback<Boolean> callback, final int libraryType, final String path) {
		submit(callback, "addVmsPathToLibrary", new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// Both arguments go to the client unchanged, and the client's Boolean is the
				// result.
				return client.addPathToLibrary(libraryType, path);
			}
		});
	}

	public void startScan(ResultCallback<Boolean> callback, final int type) {
		submit(callback, "startVmsScan", new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// type is passed as given, and the client's Boolean is the result.
				return client.startScan(type);
			}
		});
	}
}
