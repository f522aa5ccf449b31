// Stand-in for the JSON-RPC client library's source-folder models (jsonrpc.api): a server directory listing and
// its drives' space.
package jsonrpc.api.call.model;

import java.util.List;

import jsonrpc.api.AbstractModel;

public final class SourceModel {

	private SourceModel() {
	}

	public static class SourceDirectoryResult extends AbstractModel {
		public String directory;
		public String parentDirectory;
		public List<FileItem> files;
	}

	public static class FileItem extends AbstractModel {
		public String file;
		public String label;
		public Drivespace drivespace;
	}

	public static class Drivespace extends AbstractModel {
		public Integer total;
		public int free;
		public String unit;
	}
}
