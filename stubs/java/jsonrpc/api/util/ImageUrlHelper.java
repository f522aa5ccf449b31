// Stand-in for the JSON-RPC client library's image URL helper (jsonrpc.api): a server path becomes
// baseUrl + "/image/" + encoded path (with "?width=" when a size is given); "http://" URLs are kept.
package jsonrpc.api.util;

import jsonrpc.api.client.RpcClient;
import jsonrpc.api.client.StringEncoder;

public final class ImageUrlHelper {

	private ImageUrlHelper() {
	}

	public static String buildUrl(String path) {
		return buildUrl(path, 0);
	}

	public static String buildUrl(String path, int sizePx) {
		if (path == null || path.length() == 0) {
			return null;
		}
		if (isUrl(path)) {
			return path;
		}
		if (RpcClient.getHost() == null) {
			return null;
		}
		return withWidth(RpcClient.getInstance().getBaseUrl() + "/image/" + StringEncoder.encode(path, "UTF-8"), sizePx);
	}

	/** The image URL of a path on an explicit server. */
	public static String buildUrl(String path, String host, int port) {
		if (path == null || path.length() == 0 || isUrl(path)) {
			return path;
		}
		return RpcClient.baseUrl(host, port) + "/image/" + StringEncoder.encode(path, "UTF-8");
	}

	public static String toImageUrl(String path) {
		return buildUrl(path, 0);
	}

	public static String getImageUrl(String path) {
		return buildUrl(path, 0);
	}

	/** The server's thumbnail when there is one, else the online URL. */
	public static String getImageUrl(String thumbnail, String onlineUrl, Object imageSource) {
		if (thumbnail != null && thumbnail.length() > 0) {
			return buildUrl(thumbnail, 0);
		}
		return onlineUrl;
	}

	public static String getThumbnailUrl(String path, int widthPx) {
		return buildUrl(path, widthPx);
	}

	private static boolean isUrl(String path) {
		return path.startsWith("http://") || path.startsWith("https://");
	}

	private static String withWidth(String url, int widthPx) {
		return widthPx > 0 ? url + "?width=" + widthPx : url;
	}
}
