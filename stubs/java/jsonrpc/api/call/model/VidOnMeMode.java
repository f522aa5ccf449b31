// Stand-in for the JSON-RPC client library's server-side models (jsonrpc.api): seasons, play lists, libraries,
// subtitles, qualities, play info, client and server state. One-letter fields keep the app's names; @JsonProperty
// names the wire.
package jsonrpc.api.call.model;

import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.annotate.JsonProperty;

import jsonrpc.api.AbstractModel;
import renterix.me.vms.lib.model.AudioTrack;
import renterix.me.vms.lib.model.SubtitleTrack;

public final class VidOnMeMode {

	private VidOnMeMode() {
	}

	public static class EpisondesData extends AbstractModel {
		public int season;
		public List<VideoModel.EpisodeDetail> episodes;
	}

	public static class Playlist extends AbstractModel {
		public String id;
		public String file;
		public String label;
		public String thumbnail;
		@JsonProperty("runtime")
		public Integer e;
	}

	public static class MediaLibrary extends AbstractModel {
		public int id;
		public String name;
		/** "commercial" or "personal". */
		public String category;
		public boolean custom;
		public List<LibraryThumbnail> thumbnails;
	}

	public static class LibraryThumbnail extends AbstractModel {
		public String icon;
		public String path;
	}

	public static class OnlineSubtitleList extends AbstractModel {
		public String name;
		@JsonProperty("files")
		public List<OnlineSubtitleListFileList> d;
	}

	public static class OnlineSubtitleListFileList extends AbstractModel {
		public String name;
		public String path;
	}

	public static class QualityInfo extends AbstractModel {
		public String quality;
		public Long size;

		public QualityInfo() {
		}

		public QualityInfo(String quality) {
			this.quality = quality;
		}
	}

	public static class Quality extends AbstractModel {
		public String name;
	}

	public static class CurAudio extends AbstractModel {
		public int id;
	}

	public static class CurSubtitle extends AbstractModel {
		/** 3: the subtitle is matched by path. */
		public Integer type;
		public String path;
		public int id;
	}

	public static class ClientState extends AbstractModel {
		@JsonProperty("state")
		public String b;
		@JsonProperty("clientIp")
		public String d;
	}

	public static class ServerInfoV2 extends AbstractModel {
		public String name;
		public String uuid;
		public String type;
		public String protocol;
		public String version;
		public String vtxport;
		public String tcpport;
		@JsonProperty("signalIp")
		public String d;
		@JsonProperty("httpPort")
		public String i;
	}

	public static class UpgradeState extends AbstractModel {
		public String status;
		public String versionState;
		public String progress;
		@JsonProperty("changes")
		public String c;
		@JsonProperty("currentVersion")
		public String d;
		@JsonProperty("newVersion")
		public String e;
	}

	/** The server description a QR code carries. */
	public static class ServerState extends AbstractModel {
		public String hostIp;
		public String hostPort;
		public String clientIp;
		public String sqliteFile;
		public String uuid;
		public String spmPort;
		public int netFlag;

		public ServerState(JsonNode node) {
			hostIp = node.path("hostIp").getTextValue();
			hostPort = text(node, "hostPort");
			clientIp = node.path("clientIp").getTextValue();
			sqliteFile = node.path("sqliteFile").getTextValue();
			uuid = node.path("uuid").getTextValue();
			spmPort = text(node, "spmPort");
			netFlag = node.path("netFlag").getIntValue();
		}

		private static String text(JsonNode node, String name) {
			JsonNode value = node.get(name);
			return value == null || value.isNull() ? null : value.asText();
		}
	}

	/** The server's own player: "playing", "paused" or "stopped", position and duration in seconds. */
	public static class PlayerState extends AbstractModel {
		public String state;
		public String file;
		public String title;
		public double position;
		public int duration;
	}

	/**
	 * How the server would play a file: its stream URL, the audio and subtitle tracks with the ones the languages pick,
	 * the qualities with the one the screen picks, and where playback last stopped (seconds).
	 */
	public static class PlayInfo extends AbstractModel {
		public String url;
		public List<AudioTrack> audioTracks;
		public CurAudio curAudio;
		public List<SubtitleTrack> subtitleTracks;
		public CurSubtitle curSubtitle;
		public List<QualityInfo> qualityInfos;
		public Quality quality;
		public long playPosition;
	}

	public static class PackageLogModel extends AbstractModel {
		public String path;
	}
}
