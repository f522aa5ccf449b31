package renterix.me.core.model;

/**
 * A local media file whose poster is cached: its kind ("local_video", ...) and its path.
 */
public abstract class MediaItem {

	private final String type;
	private final String path;

	protected MediaItem(String type, String path) {
		this.type = type;
		this.path = path;
	}

	public String getType() {
		return type;
	}

	public String getPath() {
		return path;
	}
}
