// Stand-in for the JSON-RPC client library's "OnlineChannels" calls (jsonrpc.api): add-on channel folders and play URLs.
package jsonrpc.api.call;

import jsonrpc.api.call.model.ChannelsModel;
import jsonrpc.api.result.ChannelsResult;

public final class OnlineChannels {

	private OnlineChannels() {
	}

	/** The add-ons a filter such as "addons://sources/video/?order=name" names. */
	public static class GetDirectory extends AbstractCall<ChannelsModel.FileItem> {
		public GetDirectory(String filter) {
			super(ChannelsModel.FileItem.class);
			put("directory", filter);
		}

		@Override
		public String getName() {
			return "OnlineChannels.GetDirectory";
		}
	}

	/** Items start..end (end exclusive) of a channel folder. */
	public static class GetChannelList extends AbstractCall<ChannelsResult> {
		public GetChannelList(String path, int start, int end) {
			super(ChannelsResult.class);
			put("path", path);
			put("start", start);
			put("end", end);
		}

		@Override
		public String getName() {
			return "OnlineChannels.GetChannelList";
		}
	}

	/** The play URL of a channel item. */
	public static class GetPluginResult extends AbstractCall<String> {
		public GetPluginResult(String displayName) {
			super(String.class);
			put("path", displayName);
		}

		@Override
		public String getName() {
			return "OnlineChannels.GetPluginResult";
		}
	}
}
