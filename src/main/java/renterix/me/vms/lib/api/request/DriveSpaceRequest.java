/*
 * Queries the current server through send for drive space and the log path, and lists a folder of
 * a given server through MediaSourceClient, wrapping each entry in a FileItemWrapper. All three
 * calls run inside Callables handed to submit, with their results reaching the callback. The
 * single client is made in the constructor and shared by every getDirectory call.
 */
package renterix.me.vms.lib.api.request;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import jsonrpc.api.call.VidOnMe;
import jsonrpc.api.call.model.SourceModel;

import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.client.MediaSourceClient;
import renterix.me.vms.lib.model.DirectoryListing;
import renterix.me.vms.lib.model.FileItemWrapper;
import renterix.me.vms.lib.service.BaseService;
import renterix.me.vms.lib.service.LoadCallback;

/**
 * The current server's drives and their free space, the folders of a server (host, port), and
 * where the server keeps its log.
 */
public class DriveSpaceRequest extends BaseService {

	private final MediaSourceClient client;

	public DriveSpaceRequest(Context context, LoadCallback listener) {
		super(context, listener);
		client = new MediaSourceClient(context);
	}

	public void request(ResultCallback<List<SourceModel.FileItem>> callback, String deviceId, String separator,
			String directory, int order) {
		submit(callback, "getVmsDriveSpace", new Callable<List<SourceModel.FileItem>>() {
			@Override
			public List<SourceModel.FileItem> call() throws Exception {
				return send(new VidOnMe.GetDriveSpace()).getResults();
			}
		});
	}

	public void getDirectory(ResultCallback<DirectoryListing> callback, final String path, final String host,
			final int port, final String deviceId, final String user) {
		submit(callback, "getVmsDirectroy", new Callable<DirectoryListing>() {
			@Override
			public DirectoryListing call() throws Exception {
				// An empty user is turned into null, so the client sees one value for both no-user
				// cases.
				List<SourceModel.FileItem> files = client.getFiles(deviceId, path, host, port,
						user == null || user.length() == 0 ? null : user);
				// The listing keeps the requested path even when the server returns no files.
				DirectoryListing listing = new DirectoryListing();
				listing.directory = path;
				listing.items = new ArrayList<FileItemWrapper>();
				// A null file list gives an empty items list, never a null one, so callers can
				// iterate without a check; the server's order is kept.
				if (files != null) {
					for (SourceModel.FileItem item : files) {
						listing.items.add(new FileItemWrapper(item));
					}
				}
				return listing;
			}
		});
	}

	public void getServerLogPath(ResultCallback<String> callback) {
		submit(callback, "getServerLogPath", new Callable<String>() {
			@Override
			public String call() throws Exception {
				return send(new VidOnMe.GetServerLogPath()).getResult();
			}
		});
	}
}
