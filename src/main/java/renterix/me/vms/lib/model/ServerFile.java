/*
 * A mutable bean for one entry of a share listing, together with the ServerInfo the entry was
 * listed from. Fields start at Java defaults, so a mediaType that was never set reads as 0, which
 * marks the item as video.
 */
package renterix.me.vms.lib.model;

import renterix.me.core.model.ServerInfo;

/**
 * A file or folder listed on a shared source (FTP, SMB, NFS, UPnP).
 */
public class ServerFile {

	private String name;
	private String path;
	private long size;
	private boolean directory;
	/** 0 video, 1 picture (UPnP items). */
	private int mediaType;
	private int total;
	private long updateTime;
	/**
	 * The server the entry belongs to, carried with the entry so later calls can tell where it
	 * lives.
	 */
	private ServerInfo serverInfo;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public boolean isDirectory() {
		return directory;
	}

	public void setDirectory(boolean directory) {
		this.directory = directory;
	}

	public int getMediaType() {
		return mediaType;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public ServerInfo getServerInfo() {
		return serverInfo;
	}

	public void setServerInfo(ServerInfo serverInfo) {
		this.serverInfo = serverInfo;
	}
}
