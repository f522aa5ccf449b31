/*
 * Reports whether a video's poster bitmap, chosen by LocalMediaManager's thumbnail-or-file rule,
 * is already cached.
 */
package renterix.me.vms.local;

import renterix.me.data.model.VideoItem;

/**
 * Whether the poster of a phone video (its file path) is in LocalImageCache.
 */
public final class LocalPosterCache {

	private LocalPosterCache() {
	}

	public static boolean isCached(VideoItem item) {
		return LocalMediaManager.getCachedPoster(item) != null;
	}
}
