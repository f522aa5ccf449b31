package org.selvevel.lib.ftp;

import java.io.IOException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import org.selvevel.lib.smb.SmbConnectionManager;

import renterix.me.core.model.ServerInfo;

/**
 * Connections to FTP servers (commons-net) for listing shared sources, and the "ftp://" addresses
 * of their files with the login in them.
 */
public final class FtpConnectionManager {
	private static final int DEFAULT_PORT = 21;
	private static final int CONNECT_TIMEOUT = 10000;
	private static FtpConnectionManager instance;

	private FtpConnectionManager() {
	}

	public static synchronized FtpConnectionManager getInstance() {
		if (instance == null) {
			instance = new FtpConnectionManager();
		}
		return instance;
	}

	/** Makes the shared manager ready (callers run it before building addresses). */
	public static void init() {
		getInstance();
	}

	/**
	 * "ftp://user:password@host[:port]" (no login part without a user; the port only when it is
	 * given and not 21); a file's path on the server is appended to it.
	 */
	public static String getUrlPrefix(String user, String password, String host, Integer port) {
		return SmbConnectionManager.serverUrl("ftp://", user, password, host, port == null ? 0 : port, DEFAULT_PORT);
	}

	/**
	 * Connects and logs in (anonymously without a user) in passive binary mode, with the server's
	 * character set for names. Returns null when the server cannot be reached or refuses the login.
	 */
	public FTPClient connect(ServerInfo info) {
		FTPClient client = new FTPClient();
		client.setConnectTimeout(CONNECT_TIMEOUT);
		String charset = info.getCharset();
		client.setControlEncoding(charset == null || charset.length() == 0 ? "UTF-8" : charset);
		try {
			Integer port = info.getPort();
			client.connect(info.getHost(), port == null || port <= 0 ? DEFAULT_PORT : port);
			if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
				disconnect(client);
				return null;
			}
			String user = info.getUser();
			boolean anonymous = user == null || user.length() == 0;
			String password = info.getPassword();
			if (!client.login(anonymous ? "anonymous" : user, password == null ? "" : password)) {
				disconnect(client);
				return null;
			}
			client.enterLocalPassiveMode();
			client.setFileType(FTP.BINARY_FILE_TYPE);
			return client;
		} catch (IOException e) {
			disconnect(client);
			return null;
		}
	}

	/** The folder the login starts in, or "/" when the server does not say. */
	public String getWorkingDirectory(FTPClient client) {
		try {
			String dir = client.printWorkingDirectory();
			return dir == null ? "/" : dir;
		} catch (IOException e) {
			return "/";
		}
	}

	public void disconnect(FTPClient client) {
		if (client == null || !client.isConnected()) {
			return;
		}
		try {
			client.logout();
		} catch (IOException e) {
			// the connection is closed below anyway
		}
		try {
			client.disconnect();
		} catch (IOException e) {
			// already closed
		}
	}
}
