// Stand-in for the JSON-RPC client library's play-history page (jsonrpc.api): records start..end of total.
package jsonrpc.api.model;

import java.util.List;

import jsonrpc.api.call.model.VideoModel;

public class HistoryRecordPage {
	public int start;
	public int end;
	public int total;
	public List<VideoModel.HistoryRecord> records;
}
