// Stand-in for the JSON-RPC client library's channel directory result (jsonrpc.api).
package jsonrpc.api.result;

import java.util.List;

import jsonrpc.api.call.model.ChannelsModel;

public class ChannelsResult {
	public int total;
	public List<ChannelsModel.FileItem> items;
}
