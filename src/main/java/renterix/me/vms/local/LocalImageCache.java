/*
 * Holds decoded bitmaps in a process-wide LRU cache keyed by file path, shared by the local
 * loaders in this package.
 */
package renterix.me.vms.local;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import renterix.me.core.model.MediaItem;

/**
 * Posters and thumbnails of files on the phone, kept in memory by file path (at most 4 MB).
 */
public final class LocalImageCache {
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Sizes count pixel bytes; for example, a 320 by 240 RGB_565 bitmap takes 153,600
			// bytes of the 4 MB.
			return value.getByteCount();
		}
	};

	private LocalImageCache() {
	}

	public static boolean hasCache(MediaItem item) {
		return item != null && get(item.getPath()) != null;
	}

	static Bitmap get(String path) {
		return path == null ? null : CACHE.get(path);
	}

	static void put(String path, Bitmap bitmap) {
		// Null keys and null bitmaps are skipped, so a failed decode is not remembered and is
		// tried again on the next load.
		if (path != null && bitmap != null) {
			CACHE.put(path, bitmap);
		}
	}
}
