/*
 * Picks a video's poster file, which is its thumbnail when it has a non-empty one and otherwise
 * the video file itself, and loads or looks up that file through LocalImageLoader's shared cache.
 */
package renterix.me.vms.local;

import android.content.Context;
import android.graphics.Bitmap;

import renterix.me.core.model.LocalMediaItem;
import renterix.me.data.model.VideoItem;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.service.LoadCallback;

/**
 * Posters of the phone's videos: the item's thumbnail file when it has one, else a frame of the
 * video file. Loaded through LocalImageLoader.
 */
public final class LocalMediaManager {
	private static final LocalMediaManager INSTANCE = new LocalMediaManager();

	private LocalMediaManager() {
	}

	public static LocalMediaManager getInstance() {
		return INSTANCE;
	}

	public static Bitmap getCachedPoster(VideoItem item) {
		// Uses the same rule as loadPoster on the item's own thumbnail and file, so it finds what
		// loadPoster cached; an item with neither gives null.
		return item == null ? null : LocalImageCache.get(posterPath(item.getThumbnail(), filePath(item)));
	}

	public void loadPoster(ResultCallback<Bitmap> callback, VideoItem item, Context context, String thumbnail,
			String path, LoadCallback owner) {
		String poster = posterPath(thumbnail, path);
		// The poster path is both the cache key and the file decoded, so a video path gives a
		// frame and a thumbnail path gives a scaled image.
		LocalImageLoader.getInstance().loadImage(callback, new LocalMediaItem("local_video", poster), context,
				"local_video", poster, owner);
	}

	private static String filePath(VideoItem item) {
		return item.getFile() == null ? null : item.getFile().getPath();
	}

	private static String posterPath(String thumbnail, String path) {
		return thumbnail != null && thumbnail.length() > 0 ? thumbnail : path;
	}
}
