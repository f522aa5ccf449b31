package renterix.me.core.model;

/**
 * A subtitle file or folder offered in the subtitle lists; valid once it is known to exist.
 */
public class DirectoryEntry {

	private String name;
	private String path;
	private boolean valid;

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

	public void markValid() {
		valid = true;
	}

	public boolean isValid() {
		return valid;
	}
}
