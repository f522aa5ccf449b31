/*
 * A plain holder with public fields; items holds the sub-folders as FileItemWrapper entries.
 */
package renterix.me.vms.lib.model;

import java.util.List;

/**
 * One level of a server's directory tree: the folder, its parent and its sub-folders.
 */
public class DirectoryListing {

	public String directory;
	public String parentDirectory;
	public List<FileItemWrapper> items;
}
