// Stand-in for the JSON-RPC client library's picture item (jsonrpc.api): one picture on the server, as the picture
// lists and the picture viewer hand it on.
package jsonrpc.api.bean;

import jsonrpc.api.AbstractModel;

public class MediaItem extends AbstractModel {

	public String path;
	/** When it was taken, in Unix seconds. */
	public int date;
	public String location;
	public String device;

	public String getPath() {
		return path;
	}

	public int getDate() {
		return date;
	}

	public String getLocation() {
		return location;
	}

	public String getDevice() {
		return device;
	}
}
