package org.selvevel.lib.control;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Asks a player on the LAN what it plays: buildRequest gives the JSON-RPC message to send, parse
 * reads the answer into playing and mediaItem.
 */
public final class PlayRequest {
	private static final ObjectMapper MAPPER = new ObjectMapper();

	/** True when the player has an item open that plays, pauses or loads. */
	public boolean playing;
	public final MediaItem mediaItem = new MediaItem();

	/** The item, and the server it comes from. */
	public static final class MediaItem {
		public String host;
		public String serverName;
		public Integer port;
		public String posterUrl;
		public String title;
		public String file;
		public int seasonId = -1;
		public int episodeId = -1;
		public int tvShowId = -1;
		public int playMode = 1;
	}

	public String buildRequest() {
		ObjectNode request = MAPPER.createObjectNode();
		request.put("jsonrpc", "2.0");
		request.put("method", "Player.GetState");
		request.put("id", 1);
		request.put("params", MAPPER.createObjectNode());
		return request.toString();
	}

	/** Reads the object under key of a JSON-RPC answer (a Player.GetState result). */
	public void parse(String response, String key) {
		playing = false;
		try {
			JsonNode result = MAPPER.readTree(response).path(key);
			String status = text(result, "status");
			JsonNode media = result.path("playingmedia");
			playing = media.isObject()
					&& ("playing".equals(status) || "pause".equals(status) || "loading".equals(status));
			if (!playing) {
				return;
			}
			mediaItem.host = text(media, "host");
			mediaItem.serverName = text(media, "servername");
			mediaItem.port = media.has("port") ? Integer.valueOf(media.path("port").asInt()) : null;
			mediaItem.posterUrl = text(media, "thumbnail");
			mediaItem.title = text(media, "title");
			mediaItem.file = text(media, "path");
			mediaItem.seasonId = result.path("seasonid").asInt(-1);
			mediaItem.episodeId = result.path("episodeid").asInt(-1);
			mediaItem.tvShowId = result.path("tvshowid").asInt(-1);
			mediaItem.playMode = result.path("playmode").asInt(1);
		} catch (java.io.IOException e) {
			playing = false;
		}
	}

	private static String text(JsonNode node, String name) {
		JsonNode value = node.get(name);
		return value == null || value.isNull() ? null : value.asText();
	}
}
