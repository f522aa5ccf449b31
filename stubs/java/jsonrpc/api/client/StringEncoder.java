// Stand-in for the JSON-RPC client library's URL encoder (jsonrpc.api): URLEncoder without the checked exception.
package jsonrpc.api.client;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class StringEncoder {

	private StringEncoder() {
	}

	public static String encode(String s, String charset) {
		if (s == null) {
			return "";
		}
		try {
			return URLEncoder.encode(s, charset).replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(charset, e);
		}
	}
}
