// Stand-in for the JSON-RPC client library's paged list result (jsonrpc.api): items start..end of total.
package jsonrpc.api.result;

import java.util.List;

public class VideoListResult<T> {
	public int start;
	public int end;
	public int total;
	public List<T> items;
}
