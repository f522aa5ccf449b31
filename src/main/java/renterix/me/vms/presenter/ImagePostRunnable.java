/*
 * Packs a controller, an image request, a bitmap and its file path into a Runnable for posting;
 * run has an empty body, so posting one has no effect.
 */
package renterix.me.vms.presenter;

import android.graphics.Bitmap;

import renterix.me.vms.lib.service.ImageRequest;

/**
 * Carries a loaded image to the controller's handler thread. No controller shows such images:
 * the screens load theirs through the image loader, so nothing is left to do here.
 */
final class ImagePostRunnable implements Runnable {
	final AbstractController owner;
	final ImageRequest request;
	final Bitmap bitmap;
	final String filePath;

	ImagePostRunnable(AbstractController owner, ImageRequest request, Bitmap bitmap, String filePath) {
		this.owner = owner;
		this.request = request;
		this.bitmap = bitmap;
		this.filePath = filePath;
	}

	@Override
	public void run() {
	}
}
