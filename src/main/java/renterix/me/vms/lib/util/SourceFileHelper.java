/*
 * Lists one folder of an SMB share with jcifs, or of an FTP server with Apache Commons Net, and
 * turns each entry into a ServerFile with its name, full path, folder flag, size, time and source
 * server. The SMB lister builds a URL and credentials from the ServerInfo. Both listers retry
 * failed listings up to a limit and then rethrow the last error. prepare and the timeout settings
 * change jcifs's process-wide configuration, so they affect every later SMB call, not only the
 * current one.
 */
package renterix.me.vms.lib.util;

import android.text.TextUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbAuthException;
import jcifs.smb.SmbFile;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.selvevel.lib.ftp.FtpConnectionManager;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.lib.model.ServerFile;

/**
 * Lists the folders of shared sources (media paths on SMB shares) for the media-path browser.
 */
public final class SourceFileHelper {
	private SourceFileHelper() {
	}

	/** Sets the SMB client up for LAN shares: names by broadcast first, then DNS. */
	public static void prepare() {
		// These are global jcifs settings; call this before the first SmbFile is made so that name
		// lookup uses them.
		jcifs.Config.setProperty("jcifs.resolveOrder", "BCAST,DNS");
		jcifs.Config.setProperty("jcifs.smb.client.dfs.disabled", "true");
	}

	/**
	 * The entries of an SMB folder. path is a full "smb://" URL (as listed before) or a path on
	 * the server such as "/share/movies". Each attempt waits up to timeout ms; failed attempts
	 * are repeated up to retry more times, but a refused login is thrown at once.
	 */
	public static List<ServerFile> listSmbFiles(ServerInfo info, String path, int timeout,
			int retry) throws IOException {
		if (timeout > 0) {
			// These stay in effect for later listings, including ones that pass no timeout.
			jcifs.Config.setProperty("jcifs.smb.client.responseTimeout", String.valueOf(timeout));
			jcifs.Config.setProperty("jcifs.smb.client.soTimeout", String.valueOf(timeout));
		}
		// A malformed URL throws here, before any attempt is made.
		SmbFile dir = new SmbFile(smbUrl(info, path), authentication(info));
		IOException last = null;
		// A retry of 2 gives attempts 0, 1 and 2; a negative retry still gives one attempt.
		for (int attempt = 0; attempt <= Math.max(0, retry); attempt++) {
			try {
				List<ServerFile> files = new ArrayList<ServerFile>();
				for (SmbFile entry : dir.listFiles()) {
					files.add(toServerFile(info, entry));
				}
				return files;
			} catch (SmbAuthException e) {
				throw e;
			} catch (IOException e) {
				last = e;
				Logger.debug("listSmbFiles attempt " + attempt + " " + e.getMessage());
			}
		}
		// Every attempt failed with an IOException, so last is set when the loop ends.
		throw last;
	}

	/**
	 * The entries of a folder on a connected FTP server: path, or the login's working folder when
	 * path is empty. Each attempt waits up to timeout ms for data; failed attempts are repeated up
	 * to retry more times.
	 */
	public static List<ServerFile> listFtpFiles(FtpConnectionManager manager, FTPClient client, ServerInfo info,
			String path, String workingDirectory, int timeout, int retry) throws IOException {
		if (timeout > 0) {
			client.setDataTimeout(timeout);
		}
		// Example: an empty path with working folder "/pub" lists "/pub".
		String dir = TextUtils.isEmpty(path) ? workingDirectory : path;
		IOException last = null;
		for (int attempt = 0; attempt <= Math.max(0, retry); attempt++) {
			try {
				FTPFile[] entries = client.listFiles(dir);
				List<ServerFile> files = new ArrayList<ServerFile>();
				for (FTPFile entry : entries) {
					// Entries for the folder itself and its parent are skipped, as are null
					// entries.
					if (entry == null || ".".equals(entry.getName()) || "..".equals(entry.getName())) {
						continue;
					}
					ServerFile file = new ServerFile();
					file.setName(entry.getName());
					// Example: dir "/movies" and entry "a.mkv" give "/movies/a.mkv", and dir "/"
					// gives "/a.mkv".
					file.setPath((dir.endsWith("/") ? dir : dir + "/") + entry.getName());
					file.setDirectory(entry.isDirectory());
					file.setSize(entry.isDirectory() ? 0L : entry.getSize());
					// Listings without a time leave the update time unset.
					if (entry.getTimestamp() != null) {
						file.setUpdateTime(entry.getTimestamp().getTimeInMillis());
					}
					file.setServerInfo(info);
					files.add(file);
				}
				return files;
			} catch (IOException e) {
				last = e;
				Logger.debug("listFtpFiles attempt " + attempt + " " + e.getMessage());
			}
		}
		throw last;
	}

	/** NFS shares cannot be browsed from the phone (no NFS client on board). */
	public static List<ServerFile> listNfsFiles(ServerInfo info, String path, int timeout,
			int retry) throws IOException {
		throw new IOException("NFS shares cannot be listed: " + path);
	}

	private static String smbUrl(ServerInfo info, String path) {
		// A full URL from an earlier listing is used as it is, apart from the trailing slash a
		// folder URL needs.
		if (path != null && path.startsWith("smb://")) {
			return path.endsWith("/") ? path : path + "/";
		}
		StringBuilder url = new StringBuilder("smb://").append(info.getHost());
		Integer port = info.getPort();
		if (port != null && port > 0 && port != 445) {
			url.append(':').append(port);
		}
		if (!TextUtils.isEmpty(path)) {
			url.append(path.startsWith("/") ? "" : "/").append(path);
		}
		if (url.charAt(url.length() - 1) != '/') {
			url.append('/');
		}
		return url.toString();
	}

	private static NtlmPasswordAuthentication authentication(ServerInfo info) {
		// No user name means an anonymous login; the domain may be null.
		if (TextUtils.isEmpty(info.getUser())) {
			return NtlmPasswordAuthentication.ANONYMOUS;
		}
		return new NtlmPasswordAuthentication(info.getDomain(), info.getUser(), info.getPassword());
	}

	private static ServerFile toServerFile(ServerInfo info, SmbFile entry) throws IOException {
		ServerFile file = new ServerFile();
		String name = entry.getName();
		// jcifs names folders with a trailing slash, which is how folders are told apart here; the
		// slash is then stripped from the name.
		boolean directory = name.endsWith("/");
		file.setName(directory ? name.substring(0, name.length() - 1) : name);
		file.setPath(entry.getPath());
		file.setDirectory(directory);
		// length and lastModified may go to the server and throw, and the caller's retry loop then
		// handles the error.
		file.setSize(directory ? 0L : entry.length());
		file.setUpdateTime(entry.lastModified());
		file.setServerInfo(info);
		return file;
	}
}
