package renterix.me.vms.lib.service;

/**
 * An image asked of a service: its URL and where it is stored once loaded.
 */
public class ImageRequest {

	public final String url;
	public final String filePath;

	public ImageRequest(String url, String filePath) {
		this.url = url;
		this.filePath = filePath;
	}
}
