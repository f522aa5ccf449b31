package renterix.me.data.model;

/**
 * A folder on the phone that holds videos, with how many; folders are equal by path.
 */
public class DirectoryItem {

	private int count;
	private final String path;

	public DirectoryItem(int count, String path) {
		this.count = count;
		this.path = path;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getPath() {
		return path;
	}

	/** The folder's own name, the last part of its path. */
	public String getName() {
		if (path == null) {
			return null;
		}
		String p = path.endsWith("/") && path.length() > 1 ? path.substring(0, path.length() - 1) : path;
		return p.substring(p.lastIndexOf('/') + 1);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DirectoryItem && (path == null ? ((DirectoryItem) o).path == null
				: path.equals(((DirectoryItem) o).path));
	}

	@Override
	public int hashCode() {
		return path == null ? 0 : path.hashCode();
	}
}
