/*
 * Runs every load on one background thread. Each load first looks in LocalImageCache by path and
 * otherwise decodes the file, then stores the bitmap and hands it to the owner through the
 * callback. Videos get a small system thumbnail frame, and images are decoded at a reduced sample
 * size with a 16-bit pixel format to keep memory low.
 */
package renterix.me.vms.local;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import renterix.me.core.model.MediaItem;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.service.LoadCallback;
import renterix.me.vms.lib.util.FileUtils;

/**
 * Loads the picture of a file on the phone off the main thread: the image itself, or a frame of a
 * video. The bitmap goes into LocalImageCache and back to the owner's thread in the callback's
 * result (null when there is none).
 */
public final class LocalImageLoader {
	private static final LocalImageLoader INSTANCE = new LocalImageLoader();
	private static final int MAX_SIDE = 320;
	/**
	 * There is one worker thread, so loads run one at a time in the order requested.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	private LocalImageLoader() {
	}

	public static LocalImageLoader getInstance() {
		return INSTANCE;
	}

	public static Bitmap getCachedBitmap(MediaItem item) {
		return item == null ? null : LocalImageCache.get(item.getPath());
	}

	/** path is the file to show; type and context are the item's kind and the caller's context. */
	public void loadImage(final ResultCallback<Bitmap> callback, MediaItem item, Context context, String type,
			final String path, final LoadCallback owner) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// The cache is checked on the worker, so a repeated request queued behind the
				// first finds the bitmap the first one cached.
				Bitmap bitmap = LocalImageCache.get(path);
				if (bitmap == null) {
					bitmap = decode(path);
					LocalImageCache.put(path, bitmap);
				}
				callback.result = bitmap;
				if (owner != null) {
					// Without an owner the result is set but never delivered.
					owner.post(callback);
				}
			}
		});
	}

	static Bitmap decode(String path) {
		// A missing file or a folder yields null.
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		if (FileUtils.isVideo(path)) {
			return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
		}
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		// Doubles the sample size while the next doubling still leaves the long side at 320 or
		// more. Example, 2000 by 1500: 1000 and 500 pass and 250 does not, so inSampleSize is 4
		// and the result is 500 by 375.
		while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		// Uses two bytes per pixel instead of four.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeFile(path, options);
	}
}
