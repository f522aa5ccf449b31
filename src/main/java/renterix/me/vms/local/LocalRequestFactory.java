/*
 * Builds a new LocalVideoManager for the given context and listener on every call; nothing is kept
 * or shared.
 */
package renterix.me.vms.local;

import android.content.Context;

import renterix.me.vms.lib.service.LoadCallback;

/**
 * Makes the local-video services a page uses, reporting to the given listener.
 */
public final class LocalRequestFactory {

	private LocalRequestFactory() {
	}

	public static LocalVideoManager createVideoManager(Context context, LoadCallback listener) {
		return new LocalVideoManager(context, listener);
	}
}
