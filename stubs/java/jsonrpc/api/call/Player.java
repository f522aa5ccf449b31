// Stand-in for the JSON-RPC client library's "Player" calls (jsonrpc.api): the server's own player ("play to").
package jsonrpc.api.call;

import jsonrpc.api.call.model.VidOnMeMode;

public final class Player {

	private Player() {
	}

	/** Plays a file on the server from startSeconds. */
	public static class Open extends AbstractCall<VidOnMeMode.PlayerState> {
		public Open(String file, String title, int startSeconds) {
			super(VidOnMeMode.PlayerState.class);
			put("file", file);
			put("title", title);
			put("start", startSeconds);
		}

		@Override
		public String getName() {
			return "Player.Open";
		}
	}

	public static class GetState extends AbstractCall<VidOnMeMode.PlayerState> {
		public GetState() {
			super(VidOnMeMode.PlayerState.class);
		}

		@Override
		public String getName() {
			return "Player.GetState";
		}
	}

	public static class PlayPause extends AbstractCall<VidOnMeMode.PlayerState> {
		public PlayPause() {
			super(VidOnMeMode.PlayerState.class);
		}

		@Override
		public String getName() {
			return "Player.PlayPause";
		}
	}

	public static class Seek extends AbstractCall<VidOnMeMode.PlayerState> {
		public Seek(int positionSeconds) {
			super(VidOnMeMode.PlayerState.class);
			put("position", positionSeconds);
		}

		@Override
		public String getName() {
			return "Player.Seek";
		}
	}

	public static class Stop extends AbstractCall<VidOnMeMode.PlayerState> {
		public Stop() {
			super(VidOnMeMode.PlayerState.class);
		}

		@Override
		public String getName() {
			return "Player.Stop";
		}
	}
}
