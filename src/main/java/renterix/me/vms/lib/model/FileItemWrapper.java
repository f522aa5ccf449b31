/*
 * Holds a folder's path and display name. Only the name can change after construction.
 */
package renterix.me.vms.lib.model;

import jsonrpc.api.call.model.SourceModel;

/**
 * A folder of a server's directory tree, from a server FileItem or from a path and a name.
 */
public class FileItemWrapper {

	private String path;
	private String name;

	public FileItemWrapper(SourceModel.FileItem item) {
		// Takes the server item's file as the path and its label as the name.
		this(item.file, item.label);
	}

	public FileItemWrapper(String path, String name) {
		this.path = path;
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
