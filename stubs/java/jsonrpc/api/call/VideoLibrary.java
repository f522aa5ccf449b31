// Stand-in for the JSON-RPC client library's "VideoLibrary" calls (jsonrpc.api): movies, TV shows, videos, details
// and the filter lists (years, genres, countries).
package jsonrpc.api.call;

import org.codehaus.jackson.type.JavaType;

import jsonrpc.api.call.model.LibraryModel;
import jsonrpc.api.call.model.ListModel;
import jsonrpc.api.call.model.VidOnMeMode;
import jsonrpc.api.call.model.VideoModel;
import jsonrpc.api.config.JsonRpcConfig;
import jsonrpc.api.result.VideoListResult;

public final class VideoLibrary {

	private VideoLibrary() {
	}

	private static JavaType page(Class<?> itemType) {
		return JsonRpcConfig.getMapper().getTypeFactory().constructParametricType(VideoListResult.class, itemType);
	}

	/** A page start..end (end exclusive) of a library list, sorted by sort, filtered by filter(field, value). */
	public abstract static class PageCall<T> extends AbstractCall<VideoListResult<T>> {
		PageCall(Class<T> itemType, int start, int end, ListModel.Sort sort) {
			super(page(itemType), null);
			put("start", start);
			put("end", end);
			put("sort", sort);
		}

		/** Keeps only items whose field ("genre", "year", "country", "title", "library") matches value. */
		public PageCall<T> filter(String field, String value) {
			if (value != null) {
				params.with("filter").put(field, value);
			}
			return this;
		}
	}

	public static class GetMovies extends PageCall<VideoModel.MovieDetail> {
		public GetMovies(int start, int end, ListModel.Sort sort) {
			super(VideoModel.MovieDetail.class, start, end, sort);
		}

		@Override
		public String getName() {
			return "VideoLibrary.GetMovies";
		}
	}

	public static class GetTVShows extends PageCall<VideoModel.TVShowDetail> {
		public GetTVShows(int start, int end, ListModel.Sort sort) {
			super(VideoModel.TVShowDetail.class, start, end, sort);
		}

		@Override
		public String getName() {
			return "VideoLibrary.GetTVShows";
		}
	}

	/** Movies, TV shows and other videos of one library together. */
	public static class GetCompositeVideos extends PageCall<VideoModel.CompositeVideo> {
		public GetCompositeVideos(int libraryId, int start, int end, ListModel.Sort sort) {
			super(VideoModel.CompositeVideo.class, start, end, sort);
			put("libraryId", libraryId);
		}

		@Override
		public String getName() {
			return "VideoLibrary.GetCompositeVideos";
		}
	}

	public static class GetMovieDetails extends AbstractCall<VideoModel.MovieDetail> {
		public GetMovieDetails(int movieId) {
			super(VideoModel.MovieDetail.class);
			put("movieId", movieId);
		}

		@Override
		public String getName() {
			return "VideoLibrary.GetMovieDetails";
		}
	}

	/** The versions (files) of a movie. */
	public static class GetMoviePlaylist extends AbstractCall<VidOnMeMode.Playlist> {
		public GetMoviePlaylist(int movieId) {
			super(VidOnMeMode.Playlist.class);
			put("movieId", movieId);
		}

		@Override
		public String getName() {
			return "VideoLibrary.GetMoviePlaylist";
		}
	}

	/** A TV show's seasons with their episodes. */
	public static class GetSeasons extends AbstractCall<VidOnMeMode.EpisondesData> {
		public GetSeasons(int tvShowId) {
			super(VidOnMeMode.EpisondesData.class);
			put("tvShowId", tvShowId);
		}

		@Override
		public String getName() {
			return "VideoLibrary.GetSeasons";
		}
	}

	/** Details of a video that is not a movie or an episode, by its file id. */
	public static class GetVideoDetails extends AbstractCall<VideoModel.PrivVideoDetail> {
		public GetVideoDetails(int videoId) {
			super(VideoModel.PrivVideoDetail.class);
			put("videoId", videoId);
		}

		@Override
		public String getName() {
			return "VideoLibrary.GetVideoDetails";
		}
	}

	/** The files a path stands for: a movie's versions, a play list's entries, or the file itself. */
	public static class GetFilePlaylist extends AbstractCall<VidOnMeMode.Playlist> {
		public GetFilePlaylist(String file) {
			super(VidOnMeMode.Playlist.class);
			put("file", file);
		}

		@Override
		public String getName() {
			return "VideoLibrary.GetFilePlaylist";
		}
	}

	/**
	 * Takes a file for another type ("movie", "tvshow" or "video") under name. The result is the scraper's match for
	 * name, or none when the new type is "video".
	 */
	public static class SetVideoType extends AbstractCall<VideoModel.ScraperDetail> {
		public SetVideoType(int fileId, String oldType, String name, String newType) {
			super(VideoModel.ScraperDetail.class);
			put("fileId", fileId);
			put("oldType", oldType);
			put("name", name);
			put("newType", newType);
		}

		@Override
		public String getName() {
			return "VideoLibrary.SetVideoType";
		}
	}

	/** Titles the scraper offers for a file. */
	public static class GetScraperDetails extends AbstractCall<VideoModel.ScraperDetail> {
		public GetScraperDetails(String title) {
			super(VideoModel.ScraperDetail.class);
			put("title", title);
		}

		@Override
		public String getName() {
			return "VideoLibrary.GetScraperDetails";
		}
	}

	public static class GetYears extends AbstractCall<LibraryModel.YearDetail> {
		public GetYears(Integer type, String name, ListModel.Sort sort) {
			super(LibraryModel.YearDetail.class);
			put("type", type);
			put("name", name);
			put("sort", sort);
		}

		@Override
		public String getName() {
			return "VideoLibrary.GetYears";
		}
	}

	public static class GetGenres extends AbstractCall<LibraryModel.GenreDetail> {
		public GetGenres(Integer type, String name, ListModel.Sort sort) {
			super(LibraryModel.GenreDetail.class);
			put("type", type);
			put("name", name);
			put("sort", sort);
		}

		@Override
		public String getName() {
			return "VideoLibrary.GetGenres";
		}
	}

	public static class GetCountrys extends AbstractCall<LibraryModel.CountryDetail> {
		public GetCountrys(Integer type, String name, ListModel.Sort sort) {
			super(LibraryModel.CountryDetail.class);
			put("type", type);
			put("name", name);
			put("sort", sort);
		}

		@Override
		public String getName() {
			return "VideoLibrary.GetCountrys";
		}
	}
}
