/*
 * Serializable holder for a file's name and path; it sits inside VideoItem, so the two serialize
 * together.
 */
package renterix.me.media.model;

import java.io.Serializable;

/**
 * A file on the phone: its name and its path.
 */
public class FileItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String path;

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
}
