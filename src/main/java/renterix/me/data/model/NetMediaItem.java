/*
 * Plain holder for a network media file, filled through its setters. prepare then derives a
 * missing file name and path suffix from fileUrl, so call it after fileUrl and any values meant to
 * be kept have been set.
 */
package renterix.me.data.model;

import android.net.Uri;

/**
 * A media file saved from a network share (smb, ftp, upnp or a media server): its URL, file name,
 * path below the share and the server it came from. Kept by path in the client store.
 */
public class NetMediaItem {

	private String protocol;
	private String fileUrl;
	private String fileName;
	private String path;
	private String pathSuffix;
	private String serverName;

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPathSuffix() {
		return pathSuffix;
	}

	public void setPathSuffix(String pathSuffix) {
		this.pathSuffix = pathSuffix;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	/** Fills the parts left empty from the URL: the file name and the path below the host. */
	public void prepare() {
		// Nothing can be derived without a URL, so a null fileUrl leaves every field as it was.
		if (fileUrl == null) {
			return;
		}
		Uri uri = Uri.parse(fileUrl);
		if (fileName == null) {
			fileName = uri.getLastPathSegment();
		}
		if (pathSuffix == null) {
			pathSuffix = uri.getPath();
		}
	}
}
