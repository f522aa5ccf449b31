/*
 * Lists the phone folders that StorageHelper keeps for a storage type, read inside the Callable
 * given to submit; no server is involved.
 */
package renterix.me.vms.lib.async.task;

import android.content.Context;

import java.util.List;
import java.util.concurrent.Callable;

import renterix.me.core.data.storage.provider.StorageProvider;
import renterix.me.vms.lib.service.BaseService;
import renterix.me.vms.lib.service.LoadCallback;

/**
 * The phone folders of one storage type (0: folders scanned for videos), asynchronously.
 */
public class DirectoryLoader extends BaseService {

	public DirectoryLoader(Context context, LoadCallback listener) {
		super(context, listener);
	}

	public void scan(ResultCallback<List<String>> callback, final int type) {
		submit(callback, "scanDirectories", new Callable<List<String>>() {
			@Override
			public List<String> call() {
				// context is the field inherited from BaseService.
				return StorageProvider.getStorageHelper(context).getPaths(type);
			}
		});
	}
}
