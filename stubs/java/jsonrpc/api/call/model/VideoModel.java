// Stand-in for the JSON-RPC client library's video models (jsonrpc.api): the beans the media server's video answers
// map onto. One-letter fields keep the app's names; @JsonProperty gives their name on the wire.
package jsonrpc.api.call.model;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

import jsonrpc.api.AbstractModel;

public final class VideoModel {

	private VideoModel() {
	}

	public static class PlayList extends AbstractModel {
		public String path;
		public Integer id;
		public String title;
		public String thumbnail;
	}

	public static class EpisodeDetail extends AbstractModel {
		public Integer disc;
		public Integer episode;
		public List<PlayList> playlists;
		/** Index into playlists of the one item this entry stands for (set by the app). */
		public int playlistIndex;
		public String md5;
		public String file;
		/** Path of the play-list item this entry stands for (set by the app). */
		public String url;
		public String thumbnail;
		/** Label of the play-list item this entry stands for (set by the app). */
		public String z;
		@JsonProperty("season")
		public Integer n;
		@JsonProperty("streamDetails")
		public String v;
		@JsonProperty("runtime")
		public Integer C;
		@JsonProperty("title")
		public String K;
		@JsonProperty("fileId")
		public Integer I;
		@JsonProperty("episodeId")
		public Integer u;
	}

	public static class TVShowDetail extends AbstractModel {
		public String title;
		public String thumbnail;
		@JsonProperty("tvShowId")
		public Integer z;
		@JsonProperty("backdrop")
		public String g;
		@JsonProperty("streamDetails")
		public String A;
	}

	public static class MovieDetail extends AbstractModel {
		public Integer id;
		public String title;
		public String thumbnail;
		public String poster;
		public String year;
		public String metaLabel;
		public int progress;
		public Boolean watched;
		@JsonProperty("backdrop")
		public String g;
		@JsonProperty("runtime")
		public Integer C;
		@JsonProperty("rating")
		public Double p;
		@JsonProperty("mpaa")
		public String m;
		@JsonProperty("genre")
		public List<String> j;
		@JsonProperty("director")
		public List<String> i;
		@JsonProperty("top250")
		public Integer M;
		@JsonProperty("plot")
		public String H;
		@JsonProperty("streamDetails")
		public String N;
		@JsonProperty("cast")
		public List<Cast> h;
		@JsonProperty("file")
		public String F;
		@JsonProperty("fileId")
		public Integer I;
	}

	public static class Cast extends AbstractModel {
		public String name;
		public String role;
		public String thumbnail;
		public int count;
	}

	public static class CompositeVideo extends AbstractModel {
		public String type;
		public int id;
		public int count;
		public String title;
		public String label;
		public String category;
		public int libraryId;
		public String file;
		public String thumbnail;
		public Integer resumePosition;
		public Integer runtime;
	}

	/** e and b: season and episode id of a TV show's last played episode. */
	public static class LastPlayedFile extends AbstractModel {
		public Integer e;
		public Integer b;
	}

	public static class HistoryRecord extends AbstractModel {
		public int fileId;
		public int mediaId;
		public int type;
		public Integer tvShowId;
		public Integer libraryId;
		public String label;
		public String thumbnail;
		public String extra;
		public String file;
		public String currentTimeInSeconds;
		public String runtimeInSeconds;
		public int playTime;
	}

	public static class PrivVideo extends AbstractModel {
		public String title;
		public String thumbnail;
		public String file;
		public Integer runtime;
	}

	public static class PrivVideoDetail extends AbstractModel {
		public String title;
		public String backdrop;
		public String poster;
		public String file;
		public String mediaInfo;
		public Integer runtime;
	}

	public static class PrivVideoPaths extends AbstractModel {
		public String title;
		public Integer size;
	}

	public static class ScraperDetail extends AbstractModel {
		public String title;
		public String year;
		public String thumbnail;
	}
}
