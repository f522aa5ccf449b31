// Stand-in for the JSON-RPC client library's add-on channel models (jsonrpc.api).
package jsonrpc.api.call.model;

import jsonrpc.api.AbstractModel;

public final class ChannelsModel {

	private ChannelsModel() {
	}

	public static class FileItem extends AbstractModel {
		public boolean isDirectory;
		public String name;
		public String label;
		public String path;
		public String thumbnail;
		/** A folder that opens onto a further page of items. */
		public boolean hasNextPage;
	}
}
