/*
 * Serializable holder for one phone video, passed around whole together with the FileItem it
 * points to. getFileName reads the name through that file.
 */
package renterix.me.data.model;

import java.io.Serializable;

import renterix.me.media.model.FileItem;

/**
 * A video on the phone (local, encrypted or downloaded): its record id, title, length and poster,
 * and the file it is stored in.
 */
public class VideoItem implements Serializable {

	/**
	 * A fixed id, so saved or passed items still deserialize while the fields keep their types.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String duration;
	private String thumbnail;
	private FileItem file;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** Length in milliseconds, as text. */
	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public FileItem getFile() {
		return file;
	}

	/**
	 * The setter is named setFileItem while the getter is getFile; callers must use these exact
	 * names.
	 */
	public void setFileItem(FileItem file) {
		this.file = file;
	}

	public String getFileName() {
		// Gives null when no file is attached instead of failing.
		return file == null ? null : file.getName();
	}
}
