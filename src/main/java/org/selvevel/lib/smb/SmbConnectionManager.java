package org.selvevel.lib.smb;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Addresses of files on SMB shares (jcifs "smb://" URLs) with the share's login in them.
 */
public final class SmbConnectionManager {

	private SmbConnectionManager() {
	}

	/** Sets jcifs up for LAN shares: names by broadcast first, then DNS; no DFS referrals. */
	public static void init() {
		jcifs.Config.setProperty("jcifs.resolveOrder", "BCAST,DNS");
		jcifs.Config.setProperty("jcifs.smb.client.dfs.disabled", "true");
	}

	/**
	 * "smb://user:password@host[:port]/share" (no login part without a user; the port only when it
	 * is not the default 445 or unknown, -1); a file's path on the share is appended to it.
	 */
	public static String getUrlPrefix(String user, String password, String shareName, String host, int port) {
		StringBuilder url = new StringBuilder(serverUrl("smb://", user, password, host, port, 445));
		if (shareName != null) {
			String share = shareName;
			while (share.startsWith("/")) {
				share = share.substring(1);
			}
			while (share.endsWith("/")) {
				share = share.substring(0, share.length() - 1);
			}
			if (share.length() > 0) {
				url.append('/').append(share);
			}
		}
		return url.toString();
	}

	/**
	 * scheme + "user:password@host[:port]" (no login part without a user; the port only when it is
	 * above 0 and not defaultPort). Also builds the FTP addresses.
	 */
	public static String serverUrl(String scheme, String user, String password, String host, int port,
			int defaultPort) {
		StringBuilder url = new StringBuilder(scheme);
		if (user != null && user.length() > 0) {
			url.append(encode(user));
			if (password != null && password.length() > 0) {
				url.append(':').append(encode(password));
			}
			url.append('@');
		}
		url.append(host);
		if (port > 0 && port != defaultPort) {
			url.append(':').append(port);
		}
		return url.toString();
	}

	/** Escapes the characters that would end the login part of the URL early. */
	static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
