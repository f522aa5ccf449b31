/*
 * Adds two entry points to LocalLoader: one hands an encrypted video back to the library by its
 * path through removeRecord, and the other drops an owner's pending results through cancel.
 */
package renterix.me.vms.local;

import android.content.Context;

import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.data.task.LocalLoader;
import renterix.me.vms.lib.service.LoadCallback;

/**
 * The phone's video library as the local pages use it (LocalLoader), including the encrypted
 * videos; createLoader makes one for a page.
 */
public class LocalVideoManager extends LocalLoader {

	public LocalVideoManager(Context context, LoadCallback listener) {
		super(context, listener);
	}

	/**
	 * Each call makes a new instance, returned as its LocalLoader type.
	 */
	public static LocalLoader createLoader(Context context, LoadCallback listener) {
		return new LocalVideoManager(context, listener);
	}

	/** Puts an encrypted video (id, path) back into the library. */
	public void removeFromEncryption(ResultCallback<Boolean> callback, int id, String path) {
		removeRecord(callback, path);
	}

	/** Stops handing results to the given owner. */
	public void cancelRequests(Object owner) {
		cancel(owner);
	}
}
