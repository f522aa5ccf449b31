package renterix.me.data.model;

import java.io.Serializable;

/**
 * One file to download, as handed to the download service ("downloading_entry"): what it is,
 * where it comes from (server host and port, or the source path and protocol) and where it goes.
 */
public class DownloadEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	public long id;
	public String name;
	public String description;
	public long downloadedSize;
	public int status;
	/** "vms" for a media server, else the share's protocol. */
	public String type;
	public int subStatus;
	public long totalSize;
	public String sourcePath;
	public String quality;
	/** Bitrate for a media server, else the source server's id. */
	public String extra;
	public int progress;
	public String host;
	public int port;
	public String subtitlePath;
	public String posterPath;
	public String savePath;
	/** The chosen audio track's id. */
	public String audioId;
	/** The chosen subtitle's index (its path, when chosen by path, is in subtitlePath). */
	public String subtitleId;

	public DownloadEntry(long id, String name, String description, long downloadedSize, int status, String type,
			int subStatus, long totalSize, String sourcePath, String quality, String extra, int progress, String host,
			int port, String subtitlePath, String posterPath, String savePath, String audioId, String subtitleId) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.downloadedSize = downloadedSize;
		this.status = status;
		this.type = type;
		this.subStatus = subStatus;
		this.totalSize = totalSize;
		this.sourcePath = sourcePath;
		this.quality = quality;
		this.extra = extra;
		this.progress = progress;
		this.host = host;
		this.port = port;
		this.subtitlePath = subtitlePath;
		this.posterPath = posterPath;
		this.savePath = savePath;
		this.audioId = audioId;
		this.subtitleId = subtitleId;
	}

	/** The record's key: where the file is saved on the phone (the list rows are tagged with it). */
	public String getId() {
		return savePath;
	}

	public String getName() {
		return name;
	}

	public String getPosterPath() {
		return posterPath;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public long getDownloadedSize() {
		return downloadedSize;
	}

	public int getProgress() {
		return progress;
	}

	/** Where the file is saved on the phone. */
	public String getFilePath() {
		return savePath;
	}

	public String getSourcePath() {
		return sourcePath;
	}
}
