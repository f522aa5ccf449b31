package renterix.me.core.model;

/**
 * A media file on the phone.
 */
public class LocalMediaItem extends MediaItem {

	public LocalMediaItem(String type, String path) {
		super(type, path);
	}
}
