package renterix.me.vms.lib.service;

import android.graphics.Bitmap;

/**
 * The caller of a service: runs results and errors on its own thread (its Handler).
 */
public interface LoadCallback {

	void post(Runnable r);

	/** The tag names the failed operation ("getVmsMovies", ...). */
	void postError(Exception e, String tag);

	void onImageLoaded(ImageRequest request, Bitmap bitmap, String filePath);
}
