// Part of the media-server stand-in (stands in for the home media server the app talks to): the sample library it is
// started with, what set/add/delete calls change (in memory), the "play to" player, and the JSON-RPC methods.
package mediaserver;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.JsonNodeFactory;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Answers the media server's JSON-RPC calls from a JSON sample library that is read once at
 * construction. Every set, add, move and delete only edits that in-memory tree and the maps beside
 * it, so nothing survives a restart, unlike the real server, whose library changes persist.
 */
final class Library {

	private static final JsonNodeFactory NODES = JsonNodeFactory.instance;
	private static final ObjectMapper MAPPER = new ObjectMapper();
	private static final DateTimeFormatter PICTURE_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	/** A playable file of the library. */
	private static final class Media {
		int type; // 1 movie, 2 episode, 3 video, 4 channel item
		int fileId;
		int mediaId;
		int libraryId;
		Integer tvShowId;
		int season;
		int episode;
		int runtime;
		String file;
		String label;
		String thumbnail;
	}

	final ObjectNode data;
	/** Image paths the library lists, and media files it lists, with their sizes. */
	final Set<String> images = new HashSet<>();
	final Map<String, Integer> files = new HashMap<>();
	final Map<String, byte[]> uploads = new HashMap<>();
	private final Map<String, Media> media = new LinkedHashMap<>();
	private final Map<String, String> clientStates = new HashMap<>();
	/** Download of the server's upgrade, 0-100; -1 when none runs. */
	private int upgradeProgress = -1;
	/** The file the phone last prepared or asked to stream (GetPlayInfo, GetPlayUrl): what an online subtitle search is for. */
	private String streamFile;
	private final Map<String, String> backupRoots = new HashMap<>();
	private final Map<Integer, List<String>> libraryPaths = new HashMap<>();
	/** Plays, newest first: file, position (s), playTime (Unix s). */
	private final List<ObjectNode> history = new ArrayList<>();

	private String playerState = "stopped";
	private String playerFile;
	private String playerTitle;
	private double playerBase;
	private long playerSince;
	private int playerDuration;
	/** Speed of ff/rew (1 plays normally), volume 0-100, and what Open was told about the item. */
	private double playerSpeed = 1;
	private int playerVolume = 50;
	private ObjectNode playerOpenParams = NODES.objectNode();
	private ObjectNode playerSubtitle;
	private boolean subtitleVisible;
	private int playerAudio = -1;
	/** The key codes the remote sent (command "key"), oldest first. */
	private final ArrayNode playerKeys = NODES.arrayNode();
	private final ObjectNode subtitleLook = obj("color", "#ffffff", "size", 20, "position", 6, "delay", 0.0);
	private final ObjectNode playSettings = obj("displaymode", "auto", "quality", "auto", "bitrate", "4000", "chapter", 1,
			"chaptertotal", 1);

	Library(File libraryFile) throws IOException {
		data = (ObjectNode) MAPPER.readTree(libraryFile);
		collectFiles(data);
		for (JsonNode m : data.path("movies")) {
			add(1, m.path("fileId").getIntValue(), m.path("id").getIntValue(), m, null, 0, m.path("file").getTextValue());
			for (JsonNode v : m.path("versions")) {
				add(1, Integer.parseInt(v.path("id").asText()), m.path("id").getIntValue(), m, null, 0, v.path("file").getTextValue());
			}
		}
		for (JsonNode show : data.path("tvshows")) {
			for (JsonNode s : show.path("seasons")) {
				for (JsonNode e : s.path("episodes")) {
					Media md = add(2, e.path("fileId").getIntValue(), e.path("episodeId").getIntValue(), e, show.path("tvShowId").getIntValue(),
							s.path("season").getIntValue(), e.path("file").getTextValue());
					md.libraryId = show.path("libraryId").getIntValue();
					md.episode = e.path("episode").getIntValue();
					md.label = show.path("title").getTextValue() + " S" + s.path("season").getIntValue() + "E" + e.path("episode").getIntValue();
				}
			}
		}
		for (JsonNode v : data.path("videos")) {
			add(3, v.path("fileId").getIntValue(), v.path("fileId").getIntValue(), v, null, 0, v.path("file").getTextValue());
		}
		for (JsonNode h : data.path("history")) {
			history.add((ObjectNode) h);
		}
	}

	private Media add(int type, int fileId, int mediaId, JsonNode node, Integer tvShowId, int season, String file) {
		Media md = new Media();
		md.type = type;
		md.fileId = fileId;
		md.mediaId = mediaId;
		md.libraryId = node.path("libraryId").getIntValue();
		md.tvShowId = tvShowId;
		md.season = season;
		md.runtime = node.path("runtime").getIntValue();
		md.file = file;
		md.label = node.path("title").getTextValue();
		md.thumbnail = node.has("thumbnail") ? node.get("thumbnail").getTextValue() : node.path("poster").getTextValue();
		media.put(file, md);
		return md;
	}

	private void collectFiles(JsonNode node) {
		if (node.isTextual()) {
			String s = node.getTextValue().toLowerCase();
			if (s.endsWith(".jpg") || s.endsWith(".jpeg") || s.endsWith(".png")) {
				images.add(node.getTextValue());
			} else if (s.endsWith(".mkv") || s.endsWith(".mp4") || s.endsWith(".srt")) {
				files.putIfAbsent(node.getTextValue(), 65536);
			}
		}
		if (node.path("file").isTextual() && node.path("size").isInt()) {
			files.put(node.get("file").getTextValue(), node.get("size").getIntValue());
		}
		for (JsonNode child : node) {
			collectFiles(child);
		}
	}

	/** Answers one JSON-RPC call; baseUrl is how the caller reached this server. */
	synchronized JsonNode call(String method, JsonNode p, String baseUrl) throws RpcError {
		switch (method) {
		// VidOnMe
		case "VidOnMe.GetLibraries": return libraries();
		case "VidOnMe.AddPathToLibrary": return addPath(reqInt(p, "libraryType"), reqStr(p, "path"));
		// StartScan only checks that "type" is given and answers true. No folder is scanned, so
		// paths added with AddPathToLibrary never bring new items into the library, as a scan on
		// the real server would.
		case "VidOnMe.StartScan": reqInt(p, "type"); return NODES.booleanNode(true);
		case "VidOnMe.GetDirectory": return directory(str(p, "directory"));
		case "VidOnMe.GetDriveSpace": return drives();
		// No log is packaged here: the call always answers this fixed path and writes nothing,
		// unlike the real server, which builds the archive it names.
		case "VidOnMe.PackageVMSLog": return obj("path", "D:/Logs/vms-log.zip");
		case "VidOnMe.GetServerLogPath": files.putIfAbsent("D:/Logs/server.log", 4096); return NODES.textNode(baseUrl + "/download/D:/Logs/server.log");
		case "VidOnMe.GetClientState": return clientState(reqStr(p, "deviceId"));
		case "VidOnMe.SetClientState": clientStates.put(reqStr(p, "deviceId"), reqStr(p, "state")); return NODES.booleanNode(true);
		case "VidOnMe.GetServerInfoV2": return serverInfo(baseUrl);
		case "VidOnMe.GetUpgradeState": return upgradeState();
		case "VidOnMe.DownloadUpgrade": return NODES.booleanNode(startDownload());
		case "VidOnMe.InstallUpgrade": return NODES.booleanNode(install());
		case "VidOnMe.GetPlayUrl": streamFile = reqStr(p, "file"); return NODES.textNode(playUrl(baseUrl, streamFile));
		case "VidOnMe.GetHistory": return historyPage(intParam(p, "start", 0), intParam(p, "end", -1));
		case "VidOnMe.AddHistory": played(known(reqStr(p, "file")), reqInt(p, "position")); return NODES.booleanNode(true);
		case "VidOnMe.DelHistory": return delHistory(p.path("fileIds"));
		case "VidOnMe.ClearHistory": history.clear(); return NODES.booleanNode(true);
		case "VidOnMe.GetLastPlayedFile": return lastPlayed(reqInt(p, "tvShowId"));
		case "VidOnMe.GetOnlineSubtitles":
			return subtitles(baseUrl, str(p, "file") != null ? media.get(streamed(str(p, "file"))) : media.get(streamFile == null ? "" : streamFile));
		case "VidOnMe.DownloadSubtitle":
			return NODES.textNode(downloadSubtitle(reqInt(p, "index"), str(p, "name"), reqStr(p, "url"), str(p, "listUrl")));
		case "VidOnMe.GetPlayInfo":
			streamFile = reqStr(p, "file");
			return playInfo(baseUrl, known(streamFile), str(p, "subLang"), str(p, "audioLang"), str(p, "screen"));
		// VideoLibrary
		case "VideoLibrary.GetMovies": return page(sortFilter(movies(), p), p);
		case "VideoLibrary.GetTVShows": return page(sortFilter(tvShows(), p), p);
		case "VideoLibrary.GetCompositeVideos": return page(sortFilter(composite(reqInt(p, "libraryId"), !p.path("filter").has("title")), p), p);
		case "VideoLibrary.GetMovieDetails": return movieDetail(reqInt(p, "movieId"));
		case "VideoLibrary.GetMoviePlaylist": return moviePlaylist(reqInt(p, "movieId"));
		case "VideoLibrary.GetSeasons": return seasons(reqInt(p, "tvShowId"));
		case "VideoLibrary.GetVideoDetails": return videoDetail(byFileId(reqInt(p, "videoId")));
		case "VideoLibrary.GetFilePlaylist": return filePlaylist(reqStr(p, "file"));
		case "VideoLibrary.SetVideoType":
			return setVideoType(reqInt(p, "fileId"), reqStr(p, "oldType"), reqStr(p, "name"), reqStr(p, "newType"));
		case "VideoLibrary.GetScraperDetails": return scraper(reqStr(p, "title"), data.path("movies"));
		case "VideoLibrary.GetYears": return distinct(p, "year", "year");
		case "VideoLibrary.GetGenres": return distinct(p, "genre", "label");
		case "VideoLibrary.GetCountrys": return distinct(p, "country", "label");
		// PictureLibrary
		case "PictureLibrary.GetPictureCityList": return counts("city", "city");
		case "PictureLibrary.GetPictureCameraModelListV2": return counts("camera", "camera");
		case "PictureLibrary.GetPictureDateList": return pictureDates();
		case "PictureLibrary.GetPictureBackupDevicesV2": return backupDevices();
		case "PictureLibrary.GetPictureDayDetails": return pictureDay(str(p, "day"), intParam(p, "page", 0), intParam(p, "pageSize", 50), p.path("filter"));
		case "PictureLibrary.GetPictureRootFolder":
		case "PictureLibrary.GetPictureRootFolderV2": return obj("path", backupRoot(reqStr(p, "deviceId"), str(p, "deviceName")));
		case "PictureLibrary.SetPictureRootFolderV2": backupRoots.put(reqStr(p, "deviceId"), folder(reqStr(p, "path"))); return NODES.booleanNode(true);
		case "PictureLibrary.CheckUploadListV2": return checkUpload(p.path("pictures"));
		// OnlineChannels
		case "OnlineChannels.GetDirectory": return channelAddons(str(p, "directory"));
		case "OnlineChannels.GetChannelList": return channelList(reqStr(p, "path"), intParam(p, "start", 0), intParam(p, "end", -1));
		case "OnlineChannels.GetPluginResult": return NODES.textNode(channelPlayUrl(baseUrl, reqStr(p, "path")));
		// Player ("play to")
		case "Player.Open": return playerOpen(reqStr(p, "file"), str(p, "title"), intParam(p, "start", 0), p);
		case "Player.GetProgress": return obj("position", (long) (position() * 1000), "duration", playerDuration * 1000L);
		case "Player.SendCommand": return playerCommand(reqStr(p, "command"), str(p, "value"));
		case "Player.GetSubtitles": return playerSubtitles();
		case "Player.SetSubtitle":
			playerSubtitle = obj("type", intParam(p, "type", 0), "index", intParam(p, "index", 0), "name", str(p, "name"), "path", str(p, "path"));
			subtitleVisible = true;
			return subtitleState(NODES.objectNode());
		case "Player.CloseSubtitle": subtitleVisible = false; return subtitleState(NODES.objectNode());
		case "Player.GetSubtitleSettings": return copy(subtitleLook);
		case "Player.SetProperty": return setSubtitleLook(reqStr(p, "name"), reqStr(p, "value"));
		case "Player.GetSettings": return copy(playSettings);
		case "Player.SetSetting": return setPlaySetting(reqStr(p, "name"), reqStr(p, "value"));
		case "Player.SetResolution":
			playSettings.put("quality", reqStr(p, "quality"));
			playSettings.put("bitrate", str(p, "bitrate"));
			return copy(playSettings);
		case "Player.GetAudioTracks": return playerAudioTracks();
		case "Player.SetAudioTrack": reqInt(p, "id"); playerAudio = reqInt(p, "id"); return playerState();
		case "Player.GetState": return located(playerState(), baseUrl);
		case "Player.PlayPause": return playerPause();
		case "Player.Seek": return playerSeek(reqInt(p, "position"));
		case "Player.Stop": return playerStop();
		default: throw new RpcError(RpcError.METHOD_NOT_FOUND, "Method not found: " + method);
		}
	}

	// ---- parameters

	private static String str(JsonNode p, String name) throws RpcError {
		JsonNode v = p.get(name);
		if (v == null || v.isNull()) {
			return null;
		}
		if (!v.isTextual()) {
			throw new RpcError(RpcError.INVALID_PARAMS, "Invalid params: " + name + " must be a string");
		}
		return v.getTextValue();
	}

	private static String reqStr(JsonNode p, String name) throws RpcError {
		String s = str(p, name);
		if (s == null || s.isEmpty()) {
			throw new RpcError(RpcError.INVALID_PARAMS, "Invalid params: " + name + " is required");
		}
		return s;
	}

	private static int intParam(JsonNode p, String name, int def) throws RpcError {
		JsonNode v = p.get(name);
		if (v == null || v.isNull()) {
			return def;
		}
		if (!v.isIntegralNumber()) {
			throw new RpcError(RpcError.INVALID_PARAMS, "Invalid params: " + name + " must be an integer");
		}
		return v.getIntValue();
	}

	private static int reqInt(JsonNode p, String name) throws RpcError {
		if (!p.has(name)) {
			throw new RpcError(RpcError.INVALID_PARAMS, "Invalid params: " + name + " is required");
		}
		return intParam(p, name, 0);
	}

	private Media known(String file) throws RpcError {
		Media md = media.get(file);
		if (md == null) {
			throw new RpcError(RpcError.NOT_FOUND, "No such file: " + file);
		}
		return md;
	}

	private Media byFileId(int fileId) throws RpcError {
		for (Media md : media.values()) {
			if (md.fileId == fileId) {
				return md;
			}
		}
		throw new RpcError(RpcError.NOT_FOUND, "No such file id: " + fileId);
	}

	private static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
	}

	// ---- JSON building

	/** An object of name/value pairs (String, Number, Boolean, JsonNode or null values). */
	static ObjectNode obj(Object... pairs) {
		ObjectNode o = NODES.objectNode();
		for (int i = 0; i < pairs.length; i += 2) {
			Object v = pairs[i + 1];
			o.put((String) pairs[i], v instanceof JsonNode ? (JsonNode) v : MAPPER.valueToTree(v));
		}
		return o;
	}

	private static ObjectNode copy(JsonNode node) {
		return MAPPER.valueToTree(node);
	}

	private static ArrayNode arr(Collection<? extends JsonNode> items) {
		ArrayNode a = NODES.arrayNode();
		for (JsonNode n : items) {
			a.add(n);
		}
		return a;
	}

	// ---- lists: filter, sort, page

	private static List<ObjectNode> list(JsonNode array) {
		List<ObjectNode> out = new ArrayList<>();
		for (JsonNode n : array) {
			out.add(copy(n));
		}
		return out;
	}

	private static List<ObjectNode> sortFilter(List<ObjectNode> items, JsonNode p) {
		Iterator<Map.Entry<String, JsonNode>> filters = p.path("filter").getFields();
		while (filters.hasNext()) {
			Map.Entry<String, JsonNode> f = filters.next();
			String want = f.getValue().asText().toLowerCase();
			String field = "library".equals(f.getKey()) ? "libraryId" : f.getKey();
			if ("watchoption".equals(field)) {
				// "unwatched": the items not played to their end
				items.removeIf(item -> "unwatched".equals(want) && item.path("watched").getBooleanValue());
				continue;
			}
			items.removeIf(item -> !matches(item.get(field), want, "title".equals(field)));
		}
		JsonNode sort = p.path("sort");
		String by = sort.path("method").asText();
		if (!by.isEmpty()) {
			Comparator<ObjectNode> c = (a, b) -> compare(a.get(by), b.get(by));
			items.sort("descending".equals(sort.path("order").asText()) ? c.reversed() : c);
		}
		return items;
	}

	private static boolean matches(JsonNode value, String want, boolean contains) {
		if (value == null) {
			return false;
		}
		if (value.isArray()) {
			for (JsonNode v : value) {
				if (v.asText().equalsIgnoreCase(want)) {
					return true;
				}
			}
			return false;
		}
		String s = value.asText().toLowerCase();
		return contains ? s.contains(want) : s.equals(want);
	}

	private static int compare(JsonNode a, JsonNode b) {
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		if (a.isNumber() && b.isNumber()) {
			return Double.compare(a.getDoubleValue(), b.getDoubleValue());
		}
		return a.asText().compareToIgnoreCase(b.asText());
	}

	/** Items start..end (end exclusive; -1 or past the end means to the end). */
	private static ObjectNode page(List<ObjectNode> items, JsonNode p) throws RpcError {
		return page(items, intParam(p, "start", 0), intParam(p, "end", -1), "items");
	}

	private static ObjectNode page(List<? extends JsonNode> items, int start, int end, String key) throws RpcError {
		int total = items.size();
		if (start < 0 || (end >= 0 && end < start)) {
			throw new RpcError(RpcError.INVALID_PARAMS, "Invalid params: bad range " + start + ".." + end);
		}
		int from = Math.min(start, total);
		int to = end < 0 ? total : Math.min(end, total);
		ObjectNode page = NODES.objectNode();
		page.put("start", from);
		page.put("end", to);
		page.put("total", total);
		page.put(key, arr(items.subList(from, to)));
		return page;
	}

	// ---- libraries and source folders

	private ArrayNode libraries() {
		ArrayNode out = NODES.arrayNode();
		for (JsonNode lib : data.path("libraries")) {
			ObjectNode l = copy(lib);
			List<ObjectNode> items = composite(lib.path("id").getIntValue(), true);
			ArrayNode thumbs = l.putArray("thumbnails");
			if (!items.isEmpty()) {
				thumbs.add(obj("icon", "", "path", items.get(0).path("thumbnail").getTextValue()));
			}
			ArrayNode paths = l.putArray("paths");
			for (String path : libraryPaths.getOrDefault(lib.path("id").getIntValue(), List.of())) {
				paths.add(path);
			}
			out.add(l);
		}
		return out;
	}

	private JsonNode addPath(int libraryType, String path) throws RpcError {
		for (JsonNode lib : data.path("libraries")) {
			if (lib.path("type").getIntValue() == libraryType) {
				if (folderNode(folder(path)) == null) {
					return NODES.booleanNode(false);
				}
				libraryPaths.computeIfAbsent(lib.path("id").getIntValue(), k -> new ArrayList<>()).add(folder(path));
				return NODES.booleanNode(true);
			}
		}
		throw new RpcError(RpcError.NOT_FOUND, "No such library: " + libraryType);
	}

	private static String folder(String path) {
		String f = path.replace('\\', '/');
		return f.endsWith("/") ? f : f + "/";
	}

	/** The folder tree node of a path such as "D:/Media/Movies/", or null. */
	private JsonNode folderNode(String path) {
		for (JsonNode drive : data.path("drives")) {
			String root = drive.path("file").getTextValue();
			if (path.startsWith(root)) {
				JsonNode node = drive.path("folders");
				for (String part : path.substring(root.length()).split("/")) {
					if (!part.isEmpty()) {
						node = node.get(part);
						if (node == null) {
							return null;
						}
					}
				}
				return node;
			}
		}
		return null;
	}

	private ObjectNode directory(String dir) throws RpcError {
		ObjectNode out = NODES.objectNode();
		ArrayNode files;
		if (dir == null || dir.isEmpty() || "/".equals(dir)) {
			out.put("directory", "/");
			out.put("parentDirectory", "");
			out.put("files", drives());
			return out;
		}
		String path = folder(dir);
		JsonNode node = folderNode(path);
		if (node == null) {
			throw new RpcError(RpcError.NOT_FOUND, "No such folder: " + dir);
		}
		String parent = path.substring(0, path.length() - 1);
		parent = parent.contains("/") ? parent.substring(0, parent.lastIndexOf('/') + 1) : "/";
		out.put("directory", path);
		out.put("parentDirectory", folderNode(parent) == null ? "/" : parent);
		files = out.putArray("files");
		for (Iterator<String> names = node.getFieldNames(); names.hasNext();) {
			String name = names.next();
			files.add(obj("file", path + name + "/", "label", name));
		}
		return out;
	}

	private ArrayNode drives() {
		ArrayNode out = NODES.arrayNode();
		for (JsonNode d : data.path("drives")) {
			out.add(obj("file", d.path("file").getTextValue(), "label", d.path("label").getTextValue(), "drivespace",
					obj("total", d.path("total").getIntValue(), "free", d.path("free").getIntValue(), "unit", d.path("unit").getTextValue())));
		}
		return out;
	}

	// ---- server, client state, history

	private ObjectNode serverInfo(String baseUrl) {
		ObjectNode info = copy(data.path("server"));
		String hostPort = baseUrl.substring(baseUrl.indexOf("//") + 2);
		info.put("signalIp", hostPort.substring(0, hostPort.lastIndexOf(':')));
		info.put("httpPort", hostPort.substring(hostPort.lastIndexOf(':') + 1));
		return info;
	}

	/**
	 * The server's upgrade: the sample's "available" version is offered while it is newer than "version". A download
	 * (DownloadUpgrade) advances by half on each state query until "downloadfin"; InstallUpgrade then makes the
	 * available version the server's.
	 */
	private ObjectNode upgradeState() {
		JsonNode server = data.path("server");
		String version = server.path("version").getTextValue();
		String available = server.path("available").path("version").getTextValue();
		String status = "checkversionfin";
		if (upgradeProgress >= 0) {
			// Nothing is downloaded. Progress rises by 50 on each GetUpgradeState call, so a
			// download reads 50 on the first query and "downloadfin" at 100 on the second.
			// InstallUpgrade then only rewrites the version string, where the real server fetches
			// and installs a package.
			upgradeProgress = Math.min(100, upgradeProgress + 50);
			status = upgradeProgress < 100 ? "download" : "downloadfin";
		}
		return obj("status", status, "versionState", upgradeAvailable() ? "hasnewversion" : "alreadynewversion",
				"progress", String.valueOf(Math.max(0, upgradeProgress)), "changes", server.path("available").path("changes").getTextValue(),
				"currentVersion", version, "newVersion", upgradeAvailable() ? available : version);
	}

	private boolean upgradeAvailable() {
		String[] have = data.path("server").path("version").getTextValue().split("\\.");
		String[] offered = data.path("server").path("available").path("version").asText().split("\\.");
		for (int i = 0; i < Math.min(have.length, offered.length); i++) {
			if (!have[i].equals(offered[i])) {
				return offered[i].matches("\\d+") && Integer.parseInt(offered[i]) > Integer.parseInt(have[i]);
			}
		}
		return offered.length > have.length;
	}

	private boolean startDownload() {
		if (!upgradeAvailable()) {
			return false;
		}
		upgradeProgress = 0;
		return true;
	}

	private boolean install() {
		if (upgradeProgress < 100) {
			return false;
		}
		((ObjectNode) data.path("server")).put("version", data.path("server").path("available").path("version").getTextValue());
		upgradeProgress = -1;
		return true;
	}

	private ObjectNode clientState(String deviceId) {
		return obj("state", clientStates.getOrDefault(deviceId, "free"), "clientIp", deviceId);
	}

	private String playUrl(String baseUrl, String file) throws RpcError {
		known(file);
		return baseUrl + "/stream/" + enc(file);
	}

	private void played(Media md, int position) {
		history.removeIf(h -> md.file.equals(h.path("file").getTextValue()));
		history.add(0, obj("file", md.file, "position", position, "playTime", (int) (System.currentTimeMillis() / 1000)));
	}

	private ObjectNode historyPage(int start, int end) throws RpcError {
		List<ObjectNode> records = new ArrayList<>();
		for (ObjectNode h : history) {
			Media md = media.get(h.path("file").getTextValue());
			if (md == null) {
				continue;
			}
			ObjectNode r = NODES.objectNode();
			r.put("fileId", md.fileId);
			r.put("mediaId", md.mediaId);
			// The client's record types: 1 other video, 2 movie, 4 TV show (episode).
			r.put("type", md.type == 1 ? 2 : md.type == 2 ? 4 : 1);
			r.put("tvShowId", md.tvShowId);
			r.put("libraryId", md.libraryId);
			r.put("label", md.label);
			r.put("thumbnail", md.thumbnail);
			r.put("extra", md.type == 2 ? "S" + md.season : "");
			r.put("file", md.file);
			r.put("currentTimeInSeconds", String.valueOf((double) h.path("position").getIntValue()));
			r.put("runtimeInSeconds", String.valueOf(md.runtime));
			r.put("playTime", h.path("playTime").getIntValue());
			records.add(r);
		}
		return page(records, start, end, "records");
	}

	private JsonNode delHistory(JsonNode fileIds) throws RpcError {
		if (!fileIds.isArray()) {
			throw new RpcError(RpcError.INVALID_PARAMS, "Invalid params: fileIds must be an array");
		}
		Set<Integer> ids = new HashSet<>();
		for (JsonNode id : fileIds) {
			ids.add(id.getIntValue());
		}
		boolean removed = history.removeIf(h -> {
			Media md = media.get(h.path("file").getTextValue());
			return md != null && ids.contains(md.fileId);
		});
		return NODES.booleanNode(removed);
	}

	private ObjectNode lastPlayed(int tvShowId) throws RpcError {
		for (ObjectNode h : history) {
			Media md = media.get(h.path("file").getTextValue());
			if (md != null && md.tvShowId != null && md.tvShowId == tvShowId) {
				return obj("e", md.season, "b", md.episode);
			}
		}
		for (Media md : media.values()) {
			if (md.tvShowId != null && md.tvShowId == tvShowId) {
				return obj("e", md.season, "b", md.episode);
			}
		}
		throw new RpcError(RpcError.NOT_FOUND, "No such TV show: " + tvShowId);
	}

	/** The online subtitles made for the title of md (by default the file the phone last prepared or streamed). */
	private ArrayNode subtitles(String baseUrl, Media md) {
		ArrayNode out = NODES.arrayNode();
		for (JsonNode s : data.path("subtitles")) {
			if (md == null || !s.path("titles").toString().contains("\"" + md.label + "\"")) {
				continue;
			}
			ArrayNode fl = NODES.arrayNode();
			out.add(obj("name", s.path("name").getTextValue(), "files", fl));
			for (JsonNode f : s.path("files")) {
				fl.add(obj("name", f.path("name").getTextValue(), "path", baseUrl + "/download/" + enc(f.path("path").getTextValue())));
			}
		}
		return out;
	}

	/**
	 * Copies online subtitle url (an entry of list index) beside the video listUrl plays (a path or a /stream/ URL; else
	 * what the player plays) as "<video>.<name>.srt", or into "Downloaded/" beside the source; gives its path.
	 */
	private String downloadSubtitle(int index, String name, String url, String listUrl) throws RpcError {
		String source = null;
		for (JsonNode f : data.path("subtitles").path(index).path("files")) {
			String path = f.path("path").getTextValue();
			if (url.equals(path) || url.endsWith("/download/" + enc(path))) {
				source = path;
			}
		}
		if (source == null) {
			throw new RpcError(RpcError.NOT_FOUND, "No subtitle " + url + " in list " + index);
		}
		String video = streamed(listUrl);
		Media md = media.get(video != null ? video : playerFile != null ? playerFile : "");
		String label = baseName(name != null ? name : source);
		label = label.toLowerCase().endsWith(".srt") ? label : label + ".srt";
		String path = md != null ? md.file.substring(0, md.file.lastIndexOf('.') + 1) + label
				: source.substring(0, source.lastIndexOf('/') + 1) + "Downloaded/" + label;
		// The subtitle at url is never fetched. The stored file is a fixed single cue from
		// 00:00:01 to 00:00:04 whose text is the source file's name. It goes into uploads, where
		// playInfo and playerSubtitles then list it beside the video, unlike the real server,
		// which saves the subtitle it downloads.
		uploads.put(path, ("1\n00:00:01,000 --> 00:00:04,000\n" + baseName(source) + "\n").getBytes(StandardCharsets.UTF_8));
		return path;
	}

	/** The file a /stream/ URL of this server plays; any other path as it is. */
	private static String streamed(String url) {
		return url == null || !url.contains("/stream/") ? url
				: URLDecoder.decode(url.substring(url.indexOf("/stream/") + 8).replace("+", "%2B"), StandardCharsets.UTF_8);
	}

	private static final String[] QUALITIES = {"fullhd", "hd", "sd"};
	private static final int[] QUALITY_HEIGHTS = {1080, 720, 480};

	/**
	 * How a file would play: its stream URL; its audio tracks and subtitles (those of its entry, then the .srt files
	 * named "<video>.<label>.srt" beside it), the languages picking the current ones; "original" and the qualities below
	 * its resolution, the screen ("HxW") picking one; and the position it was last played to (s).
	 */
	private ObjectNode playInfo(String baseUrl, Media md, String subLang, String audioLang, String screen) throws RpcError {
		JsonNode src = entry(md);
		ObjectNode info = obj("url", playUrl(baseUrl, md.file));
		ArrayNode audio = info.putArray("audioTracks");
		int audioId = -1;
		for (JsonNode a : src == null ? NODES.arrayNode() : src.path("audioTracks")) {
			audio.add(copy(a));
			audioId = audioId < 0 && language(a, audioLang) ? a.path("id").getIntValue() : audioId;
		}
		if (audio.size() > 0) {
			info.put("curAudio", obj("id", audioId >= 0 ? audioId : audio.get(0).path("id").getIntValue()));
		}
		ArrayNode subs = info.putArray("subtitleTracks");
		ObjectNode curSubtitle = null;
		for (JsonNode t : src == null ? NODES.arrayNode() : src.path("subtitleTracks")) {
			ObjectNode track = copy(t);
			track.put("byPath", false);
			subs.add(track);
			if (curSubtitle == null && language(t, subLang)) {
				curSubtitle = obj("type", 0, "id", t.path("id").getIntValue(), "path", null);
			}
		}
		String stem = md.file.substring(0, md.file.lastIndexOf('.') + 1);
		TreeSet<String> external = new TreeSet<>(files.keySet());
		external.addAll(uploads.keySet());
		for (String f : external) {
			if (f.startsWith(stem) && f.toLowerCase().endsWith(".srt")) {
				ObjectNode t = obj("id", subs.size(), "name", f.substring(stem.length(), f.length() - 4), "path", f, "byPath", true);
				subs.add(t);
				if (curSubtitle == null && language(t, subLang)) {
					curSubtitle = obj("type", 3, "id", t.path("id").getIntValue(), "path", f);
				}
			}
		}
		info.put("curSubtitle", curSubtitle);
		int height = 0;
		int shortSide = 0;
		try {
			height = Integer.parseInt(MAPPER.readTree(mediaInfo(src)).path("VideoResolution").asText());
			String[] hw = screen.split("x");
			shortSide = Math.min(Integer.parseInt(hw[0].trim()), Integer.parseInt(hw[1].trim()));
		} catch (IOException | RuntimeException e) {
			// no resolution (only "original"), or no screen size (keeps "original")
		}
		long size = files.containsKey(md.file) ? files.get(md.file) : 0;
		ArrayNode qualities = info.putArray("qualityInfos");
		qualities.add(obj("quality", "original", "size", size));
		String pick = "original";
		for (int i = 0; i < QUALITIES.length; i++) {
			if (QUALITY_HEIGHTS[i] < height) {
				qualities.add(obj("quality", QUALITIES[i], "size", size * QUALITY_HEIGHTS[i] / height));
				if (shortSide > 0 && shortSide < height && "original".equals(pick)
						&& (QUALITY_HEIGHTS[i] <= shortSide || i == QUALITIES.length - 1)) {
					pick = QUALITIES[i];
				}
			}
		}
		info.put("quality", obj("name", pick));
		int position = 0;
		for (ObjectNode h : history) {
			if (md.file.equals(h.path("file").getTextValue())) {
				position = h.path("position").getIntValue();
				break;
			}
		}
		info.put("playPosition", position);
		return info;
	}

	/** Whether a track's name or code is lang. */
	private static boolean language(JsonNode track, String lang) {
		return lang != null && (lang.equalsIgnoreCase(track.path("name").asText())
				|| lang.equalsIgnoreCase(track.path("code").asText()));
	}

	// ---- videos

	private int progress(String file, int runtime) {
		for (ObjectNode h : history) {
			if (file != null && file.equals(h.path("file").getTextValue())) {
				return runtime <= 0 ? 0 : Math.min(100, h.path("position").getIntValue() * 100 / runtime);
			}
		}
		return 0;
	}

	private List<ObjectNode> movies() {
		List<ObjectNode> out = list(data.path("movies"));
		for (ObjectNode m : out) {
			int progress = progress(m.path("file").getTextValue(), m.path("runtime").getIntValue());
			m.put("progress", progress);
			m.put("watched", progress >= 95);
			m.remove("versions");
		}
		return out;
	}

	private List<ObjectNode> tvShows() {
		List<ObjectNode> out = list(data.path("tvshows"));
		for (ObjectNode s : out) {
			s.remove("seasons");
		}
		return out;
	}

	private List<ObjectNode> composite(int libraryId, boolean sets) {
		List<ObjectNode> out = new ArrayList<>();
		String category = "";
		for (JsonNode lib : data.path("libraries")) {
			if (lib.path("id").getIntValue() == libraryId) {
				category = lib.path("category").getTextValue();
			}
		}
		// Listed, a movie set stands as one entry: the set's id, name and size (the movies GetMovies gives for "set");
		// a title search (sets false) finds the movies themselves.
		Map<Integer, Integer> sizes = new HashMap<>();
		for (JsonNode m : data.path("movies")) {
			sizes.merge(m.path("set").getIntValue(), 1, Integer::sum);
		}
		for (JsonNode m : data.path("movies")) {
			int set = sets ? m.path("set").getIntValue() : 0;
			if (set == 0) {
				composite(out, m, libraryId, category, "movie", m.path("id").getIntValue(), 1);
			} else if (sizes.containsKey(set)) {
				ObjectNode s = copy(m);
				s.put("title", m.path("setName").getTextValue());
				composite(out, s, libraryId, category, "movie", set, sizes.remove(set));
			}
		}
		for (JsonNode s : data.path("tvshows")) {
			int count = 0;
			for (JsonNode season : s.path("seasons")) {
				count += season.path("episodes").size();
			}
			composite(out, s, libraryId, category, "tvshow", s.path("tvShowId").getIntValue(), count);
		}
		for (JsonNode v : data.path("videos")) {
			composite(out, v, libraryId, category, "video", v.path("fileId").getIntValue(), 1);
		}
		return out;
	}

	private void composite(List<ObjectNode> out, JsonNode item, int libraryId, String category, String type, int id, int count) {
		if (item.path("libraryId").getIntValue() != libraryId) {
			return;
		}
		ObjectNode c = NODES.objectNode();
		c.put("type", type);
		c.put("id", id);
		c.put("count", count);
		c.put("title", item.path("title").getTextValue());
		c.put("label", item.path("title").getTextValue());
		c.put("category", category);
		c.put("libraryId", libraryId);
		c.put("file", item.path("file").getTextValue());
		c.put("thumbnail", item.path("thumbnail").getTextValue());
		c.put("year", item.path("year").getTextValue());
		c.put("dateadded", item.path("dateadded").getTextValue());
		for (String field : new String[] {"genre", "country", "rating", "size"}) {
			if (item.has(field)) {
				c.put(field, item.get(field));
			}
		}
		if (item.has("file")) {
			c.put("resumePosition", progress(item.path("file").getTextValue(), 100) * item.path("runtime").getIntValue() / 100);
			c.put("runtime", item.path("runtime").getIntValue());
			c.put("watched", progress(item.path("file").getTextValue(), item.path("runtime").getIntValue()) >= 95);
		}
		out.add(c);
	}

	private JsonNode movie(int movieId) throws RpcError {
		for (JsonNode m : data.path("movies")) {
			if (m.path("id").getIntValue() == movieId) {
				return m;
			}
		}
		throw new RpcError(RpcError.NOT_FOUND, "No such movie: " + movieId);
	}

	private ObjectNode movieDetail(int movieId) throws RpcError {
		ObjectNode m = copy(movie(movieId));
		for (JsonNode cast : m.path("cast")) {
			int count = 0;
			for (JsonNode other : data.path("movies")) {
				for (JsonNode c : other.path("cast")) {
					count += c.path("name").equals(cast.path("name")) ? 1 : 0;
				}
			}
			((ObjectNode) cast).put("count", count);
			((ObjectNode) cast).put("thumbnail", "D:/Media/People/" + cast.path("name").getTextValue() + ".jpg");
			images.add("D:/Media/People/" + cast.path("name").getTextValue() + ".jpg");
		}
		m.put("progress", progress(m.path("file").getTextValue(), m.path("runtime").getIntValue()));
		m.remove("versions");
		return m;
	}

	private ArrayNode moviePlaylist(int movieId) throws RpcError {
		JsonNode m = movie(movieId);
		ArrayNode out = NODES.arrayNode();
		if (m.has("versions")) {
			for (JsonNode v : m.path("versions")) {
				ObjectNode version = copy(v);
				version.put("thumbnail", m.path("thumbnail").getTextValue());
				out.add(version);
			}
		} else {
			out.add(obj("id", String.valueOf(m.path("fileId").getIntValue()), "file", m.path("file").getTextValue(),
					"label", m.path("title").getTextValue(), "thumbnail", m.path("thumbnail").getTextValue(),
					"runtime", m.path("runtime").getIntValue()));
		}
		return out;
	}

	private ArrayNode seasons(int tvShowId) throws RpcError {
		for (JsonNode s : data.path("tvshows")) {
			if (s.path("tvShowId").getIntValue() == tvShowId) {
				ArrayNode out = NODES.arrayNode();
				for (JsonNode season : s.path("seasons")) {
					ObjectNode copy = copy(season);
					for (JsonNode e : copy.path("episodes")) {
						((ObjectNode) e).put("season", season.path("season").getIntValue());
					}
					out.add(copy);
				}
				return out;
			}
		}
		throw new RpcError(RpcError.NOT_FOUND, "No such TV show: " + tvShowId);
	}

	/** The library entry a file comes from: its movie, episode or video. */
	private JsonNode entry(Media md) {
		if (md.type == 1) {
			for (JsonNode m : data.path("movies")) {
				if (m.path("id").getIntValue() == md.mediaId) {
					return m;
				}
			}
		}
		for (JsonNode s : data.path("tvshows")) {
			for (JsonNode season : s.path("seasons")) {
				for (JsonNode e : season.path("episodes")) {
					if (md.type == 2 && e.path("episodeId").getIntValue() == md.mediaId) {
						return e;
					}
				}
			}
		}
		for (JsonNode v : data.path("videos")) {
			if (md.type == 3 && v.path("fileId").getIntValue() == md.fileId) {
				return v;
			}
		}
		return null;
	}

	private static String mediaInfo(JsonNode src) {
		return src == null ? null
				: src.has("mediaInfo") ? src.get("mediaInfo").getTextValue() : src.path("streamDetails").getTextValue();
	}

	private ObjectNode videoDetail(Media md) {
		JsonNode src = entry(md);
		ObjectNode d = NODES.objectNode();
		d.put("title", md.label);
		d.put("file", md.file);
		d.put("runtime", md.runtime);
		d.put("poster", md.thumbnail);
		d.put("backdrop", src != null && src.has("backdrop") ? src.get("backdrop").getTextValue() : md.thumbnail);
		d.put("mediaInfo", mediaInfo(src));
		return d;
	}

	/** A movie file gives the movie's versions, a play list (the library's "playlists") its entries, other files themselves. */
	private ArrayNode filePlaylist(String file) throws RpcError {
		ArrayNode out = NODES.arrayNode();
		for (JsonNode list : data.path("playlists")) {
			if (file.equals(list.path("file").getTextValue())) {
				for (JsonNode item : list.path("items")) {
					out.add(playlistItem(known(item.getTextValue())));
				}
				return out;
			}
		}
		Media md = known(file);
		if (md.type == 1) {
			return moviePlaylist(md.mediaId);
		}
		out.add(playlistItem(md));
		return out;
	}

	private static ObjectNode playlistItem(Media md) {
		return obj("id", String.valueOf(md.fileId), "file", md.file, "label", md.label, "thumbnail", md.thumbnail,
				"runtime", md.runtime);
	}

	private static final List<String> TYPES = List.of("movie", "tvshow", "video");

	/**
	 * Moves a file's entry (a movie with all its versions) to the movies, a TV show named name (a new one with one season
	 * when there is none; the entry becomes its last season's next episode) or the videos, titled name. Gives the
	 * scraper's first match for name among the movies or TV shows (just name when none), nothing for "video".
	 */
	private JsonNode setVideoType(int fileId, String oldType, String name, String newType) throws RpcError {
		Media md = byFileId(fileId);
		int type = TYPES.indexOf(newType) + 1;
		if (!TYPES.get(md.type - 1).equals(oldType) || type == 0) {
			throw new RpcError(RpcError.INVALID_PARAMS, "Invalid params: file " + fileId + " is a " + TYPES.get(md.type - 1)
					+ ", newType must be one of " + TYPES);
		}
		ArrayNode found = type == 3 ? null : scraper(name, data.path(type == 1 ? "movies" : "tvshows"));
		JsonNode old = entry(md);
		for (JsonNode list : entryLists()) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) == old) {
					((ArrayNode) list).remove(i);
				}
			}
		}
		media.values().removeIf(m -> m.type == md.type && m.mediaId == md.mediaId);
		int libraryId = md.libraryId;
		for (JsonNode lib : data.path("libraries")) {
			if (lib.path("type").getIntValue() == type) {
				libraryId = lib.path("id").getIntValue();
				break;
			}
		}
		ObjectNode e = obj("fileId", fileId, "libraryId", libraryId, "title", name, "runtime", md.runtime, "file", md.file,
				"thumbnail", md.thumbnail, "dateadded", old.path("dateadded").getTextValue());
		if (type == 1) {
			e.put("id", nextId(data.path("movies"), "id"));
			e.put("poster", md.thumbnail);
			e.put("streamDetails", mediaInfo(old));
			((ArrayNode) data.path("movies")).add(e);
			add(1, fileId, e.get("id").getIntValue(), e, null, 0, md.file);
		} else if (type == 2) {
			ObjectNode show = null;
			for (JsonNode s : data.path("tvshows")) {
				show = name.equalsIgnoreCase(s.path("title").getTextValue()) ? (ObjectNode) s : show;
			}
			if (show == null) {
				ArrayNode seasons = NODES.arrayNode();
				seasons.add(obj("season", 1, "episodes", NODES.arrayNode()));
				show = obj("tvShowId", nextId(data.path("tvshows"), "tvShowId"), "libraryId", libraryId, "title", name,
						"thumbnail", md.thumbnail, "dateadded", e.get("dateadded"), "seasons", seasons);
				((ArrayNode) data.path("tvshows")).add(show);
			}
			JsonNode season = show.path("seasons").get(show.path("seasons").size() - 1);
			int episodeId = 1;
			for (Media m : media.values()) {
				episodeId = m.type == 2 ? Math.max(episodeId, m.mediaId + 1) : episodeId;
			}
			e.put("episodeId", episodeId);
			e.put("episode", season.path("episodes").size() + 1);
			e.put("disc", 0);
			e.put("streamDetails", mediaInfo(old));
			((ArrayNode) season.path("episodes")).add(e);
			Media added = add(2, fileId, episodeId, e, show.path("tvShowId").getIntValue(), season.path("season").getIntValue(),
					md.file);
			added.libraryId = show.path("libraryId").getIntValue();
			added.episode = e.path("episode").getIntValue();
			added.label = name + " S" + added.season + "E" + e.path("episode").getIntValue();
		} else {
			e.put("mediaInfo", mediaInfo(old));
			((ArrayNode) data.path("videos")).add(e);
			add(3, fileId, fileId, e, null, 0, md.file);
			return NODES.nullNode();
		}
		return found.size() > 0 ? found.get(0) : obj("title", name, "year", null, "thumbnail", md.thumbnail);
	}

	/** The arrays entries stand in: movies, videos and every season's episodes. */
	private List<JsonNode> entryLists() {
		List<JsonNode> lists = new ArrayList<>(List.of(data.path("movies"), data.path("videos")));
		for (JsonNode s : data.path("tvshows")) {
			for (JsonNode season : s.path("seasons")) {
				lists.add(season.path("episodes"));
			}
		}
		return lists;
	}

	private static int nextId(JsonNode items, String field) {
		int max = 0;
		for (JsonNode item : items) {
			max = Math.max(max, item.path(field).getIntValue());
		}
		return max + 1;
	}

	/** Entries of items (movies or TV shows) whose title holds a word (3+ letters) of title. */
	private ArrayNode scraper(String title, JsonNode items) {
		ArrayNode out = NODES.arrayNode();
		for (JsonNode m : items) {
			for (String word : title.toLowerCase().split("\\W+")) {
				if (word.length() > 2 && m.path("title").asText().toLowerCase().contains(word)) {
					out.add(obj("title", m.path("title").getTextValue(), "year", m.path("year").getTextValue(),
							"thumbnail", m.path("thumbnail").getTextValue()));
					break;
				}
			}
		}
		return out;
	}

	/** Distinct values of a field over the movies ("movie"), TV shows ("tvshow") or both ("all") of library "type". */
	private ArrayNode distinct(JsonNode p, String field, String key) throws RpcError {
		TreeSet<String> values = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
		int library = intParam(p, "type", 0);
		String kind = str(p, "name");
		List<JsonNode> items = new ArrayList<>();
		if (!"tvshow".equals(kind)) {
			data.path("movies").forEach(items::add);
		}
		if ("tvshow".equals(kind) || "all".equals(kind)) {
			data.path("tvshows").forEach(items::add);
		}
		items.removeIf(item -> library > 0 && item.path("libraryId").getIntValue() != library);
		for (JsonNode item : items) {
			JsonNode v = item.path(field);
			if (v.isArray()) {
				for (JsonNode x : v) {
					values.add(x.asText());
				}
			} else if (!v.isMissingNode()) {
				values.add(v.asText());
			}
		}
		ArrayNode out = NODES.arrayNode();
		boolean desc = "descending".equals(p.path("sort").path("order").asText());
		for (String v : desc ? values.descendingSet() : values) {
			out.addObject().put(key, v);
		}
		return out;
	}

	// ---- pictures

	private static long epoch(JsonNode picture) {
		return LocalDateTime.parse(picture.path("date").getTextValue(), PICTURE_DATE).toEpochSecond(ZoneOffset.UTC);
	}

	private ArrayNode counts(String field, String key) {
		Map<String, Integer> counts = new LinkedHashMap<>();
		for (JsonNode pic : data.path("pictures")) {
			counts.merge(pic.path(field).asText(), 1, Integer::sum);
		}
		ArrayNode out = NODES.arrayNode();
		counts.forEach((name, count) -> out.add(obj(key, name, "count", count)));
		return out;
	}

	private ArrayNode pictureDates() {
		Map<Integer, TreeSet<String>> years = new HashMap<>();
		for (JsonNode pic : data.path("pictures")) {
			String date = pic.path("date").getTextValue();
			years.computeIfAbsent(Integer.parseInt(date.substring(0, 4)), k -> new TreeSet<>()).add(date.substring(5, 7));
		}
		ArrayNode out = NODES.arrayNode();
		for (Integer year : new TreeSet<>(years.keySet()).descendingSet()) {
			ArrayNode months = NODES.arrayNode();
			out.add(obj("year", year, "months", months));
			for (String month : years.get(year).descendingSet()) {
				months.add(obj("month", month));
			}
		}
		return out;
	}

	private ArrayNode backupDevices() {
		Map<String, ObjectNode> devices = new LinkedHashMap<>();
		for (JsonNode pic : data.path("pictures")) {
			String uid = pic.has("deviceId") ? pic.get("deviceId").getTextValue() : pic.path("device").getTextValue();
			ObjectNode d = devices.computeIfAbsent(uid, k -> obj("source", pic.has("deviceId") ? "phone" : "camera",
					"deviceName", pic.path("device").getTextValue(), "uid", k, "count", 0));
			d.put("count", d.path("count").getIntValue() + 1);
		}
		return arr(devices.values());
	}

	private ObjectNode pictureDay(String day, int page, int pageSize, JsonNode filter) throws RpcError {
		if (page < 0 || pageSize <= 0) {
			throw new RpcError(RpcError.INVALID_PARAMS, "Invalid params: bad page " + page + "/" + pageSize);
		}
		List<JsonNode> pics = new ArrayList<>();
		for (JsonNode pic : data.path("pictures")) {
			if (day != null && !pic.path("date").getTextValue().startsWith(day)) {
				continue;
			}
			boolean keep = true;
			for (Iterator<Map.Entry<String, JsonNode>> f = filter.getFields(); f.hasNext();) {
				Map.Entry<String, JsonNode> e = f.next();
				String value = "month".equals(e.getKey()) ? pic.path("date").getTextValue().substring(0, 7) : pic.path(e.getKey()).asText();
				// a device is named by its uid (a phone's device id) or its name; several choices come joined by ","
				String uid = "device".equals(e.getKey()) && pic.has("deviceId") ? pic.get("deviceId").getTextValue() : value;
				boolean any = false;
				for (String want : e.getValue().asText().split(",")) {
					any |= value.equalsIgnoreCase(want) || uid.equalsIgnoreCase(want);
				}
				keep &= any;
			}
			if (keep) {
				pics.add(pic);
			}
		}
		pics.sort(Comparator.comparingLong(Library::epoch).reversed());
		ObjectNode out = NODES.objectNode();
		out.put("currentPage", page);
		out.put("pageCount", (pics.size() + pageSize - 1) / pageSize);
		out.put("offset", page * pageSize);
		ArrayNode items = out.putArray("items");
		for (JsonNode pic : pics.subList(Math.min(page * pageSize, pics.size()), Math.min((page + 1) * pageSize, pics.size()))) {
			items.add(obj("path", pic.path("path").getTextValue(), "date", (int) epoch(pic),
					"location", pic.path("city").getTextValue(), "device", pic.path("device").getTextValue()));
		}
		return out;
	}

	String backupRoot(String deviceId, String deviceName) {
		return backupRoots.computeIfAbsent(deviceId, k -> "D:/Backup/" + (deviceName == null ? k : deviceName) + "/");
	}

	private static String baseName(String path) {
		String p = path.replace('\\', '/');
		return p.substring(p.lastIndexOf('/') + 1);
	}

	private ArrayNode checkUpload(JsonNode pictures) throws RpcError {
		if (!pictures.isArray()) {
			throw new RpcError(RpcError.INVALID_PARAMS, "Invalid params: pictures must be an array");
		}
		Set<String> have = new HashSet<>();
		for (String path : uploads.keySet()) {
			have.add(baseName(path));
		}
		ArrayNode detail = NODES.arrayNode();
		ObjectNode d = detail.addObject();
		ArrayNode missing = d.putArray("uploadList");
		for (JsonNode pic : pictures) {
			for (String key : new String[] {"path", "file", "filePath", "name", "fileName"}) {
				if (pic.path(key).isTextual()) {
					if (!have.contains(baseName(pic.get(key).getTextValue()))) {
						missing.add(pic.get(key).getTextValue());
					}
					break;
				}
			}
		}
		d.put("retVal", 0);
		d.put("retString", "ok");
		return detail;
	}

	/** Keeps an uploaded picture under the device's backup root; gives its server path. */
	synchronized String upload(String deviceId, String deviceName, String name, byte[] bytes) {
		String path = backupRoot(deviceId, deviceName) + baseName(name);
		// The uploaded bytes are kept only in memory, under the backup-root path, and the new
		// picture entry is dated with the current UTC time rather than the photo's own date. The
		// real server writes the file into that folder.
		uploads.put(path, bytes);
		images.add(path);
		String device = deviceName == null ? deviceId : deviceName;
		((ArrayNode) data.path("pictures")).add(obj("path", path, "date", LocalDateTime.now(ZoneOffset.UTC).format(PICTURE_DATE),
				"city", "others", "camera", device, "device", device, "deviceId", deviceId));
		return path;
	}

	// ---- channels

	/** The add-ons an "addons://" filter names, or the items of the channel folder at that path. */
	private ArrayNode channelAddons(String filter) throws RpcError {
		if (filter != null && !filter.startsWith("addons://")) {
			return (ArrayNode) channelList(filter, 0, -1).get("items");
		}
		String order = "name";
		if (filter != null && filter.contains("order=")) {
			order = filter.substring(filter.indexOf("order=") + 6).split("&")[0];
		}
		List<ObjectNode> addons = new ArrayList<>();
		for (JsonNode c : data.path("channels")) {
			addons.add(channelItem(c));
		}
		String by = order.endsWith("recent") ? "dateadded" : "name";
		Comparator<ObjectNode> cmp = (a, b) -> compare(a.get(by), b.get(by));
		// "recent" lists the newest first; a "d-" prefix turns the order round.
		if (order.startsWith("d-") != "dateadded".equals(by)) {
			cmp = cmp.reversed();
		}
		addons.sort(cmp);
		for (ObjectNode a : addons) {
			a.remove("dateadded");
		}
		return arr(addons);
	}

	private static ObjectNode channelItem(JsonNode c) {
		ObjectNode item = NODES.objectNode();
		item.put("isDirectory", c.path("isDirectory").getBooleanValue());
		item.put("name", c.path("name").getTextValue());
		item.put("label", c.path("label").getTextValue());
		item.put("path", c.path("path").getTextValue());
		item.put("thumbnail", c.path("thumbnail").getTextValue());
		item.put("hasNextPage", c.path("isDirectory").getBooleanValue() && c.path("items").size() > 0);
		item.put("dateadded", c.path("dateadded").getTextValue());
		return item;
	}

	private JsonNode channelNode(JsonNode items, String path) {
		for (JsonNode c : items) {
			if (path.equals(c.path("path").getTextValue()) || path.equals(c.path("name").getTextValue())) {
				return c;
			}
			JsonNode inner = channelNode(c.path("items"), path);
			if (inner != null) {
				return inner;
			}
		}
		return null;
	}

	private ObjectNode channelList(String path, int start, int end) throws RpcError {
		JsonNode node = channelNode(data.path("channels"), path);
		if (node == null || !node.path("isDirectory").getBooleanValue()) {
			throw new RpcError(RpcError.NOT_FOUND, "No such channel folder: " + path);
		}
		List<ObjectNode> items = new ArrayList<>();
		for (JsonNode c : node.path("items")) {
			ObjectNode item = channelItem(c);
			item.remove("dateadded");
			items.add(item);
		}
		ObjectNode page = page(items, start, end, "items");
		page.remove("start");
		page.remove("end");
		return page;
	}

	private String channelPlayUrl(String baseUrl, String path) throws RpcError {
		JsonNode node = channelNode(data.path("channels"), path);
		if (node == null || !node.has("file")) {
			throw new RpcError(RpcError.NOT_FOUND, "Nothing to play at " + path);
		}
		return baseUrl + "/stream/" + enc(node.get("file").getTextValue());
	}

	// ---- the server's player ("play to"); its position advances with the wall clock while it plays

	private double position() {
		if ("playing".equals(playerState)) {
			// The player decodes and shows nothing. Its position is only computed as base + speed
			// × elapsed seconds, so at speed 2 it moves from 10 s to 16 s after 3 s. On reaching
			// the runtime it sets itself to "stopped", while the real "play to" player plays the
			// file on the server's screen.
			double pos = playerBase + playerSpeed * (System.nanoTime() - playerSince) / 1e9;
			if (pos < 0) {
				pos = 0;
			}
			if (pos >= playerDuration) {
				playerBase = playerDuration;
				playerState = "stopped";
				return playerDuration;
			}
			return pos;
		}
		return playerBase;
	}

	/**
	 * The state in both shapes: state/file/title/position (s)/duration (s), and for the play-to screens status
	 * ("playing", "pause", "stop"), the item under playingmedia (times in ms), the ids Open was given and the
	 * play settings.
	 */
	private ObjectNode playerState() {
		double pos = position();
		ObjectNode out = obj("state", playerState, "file", playerFile, "title", playerTitle, "position", Math.floor(pos * 10) / 10,
				"duration", playerDuration);
		out.put("status", "playing".equals(playerState) ? "playing" : "paused".equals(playerState) ? "pause" : "stop");
		out.put("qualitymode", "vmf");
		out.put("quality", playSettings.path("quality").getTextValue());
		for (String key : new String[] {"displaymode", "bitrate", "chapter", "chaptertotal"}) {
			out.put(key, playSettings.get(key));
		}
		out.put("playflag", 0);
		out.put("speed", playerSpeed);
		out.put("volume", playerVolume);
		out.putArray("keys").addAll(playerKeys);
		for (String key : new String[] {"tvshowid", "seasonid", "episodeid", "playmode"}) {
			out.put(key, playerOpenParams.path(key).asInt("playmode".equals(key) ? 1 : -1));
		}
		if (playerFile != null && !"stopped".equals(playerState)) {
			Media md = media.get(playerFile);
			ObjectNode item = out.putObject("playingmedia");
			item.put("path", playerFile);
			item.put("name", playerTitle);
			item.put("title", playerTitle);
			item.put("id", md != null ? md.mediaId : 0);
			item.put("type", md != null ? md.type : 0);
			item.put("thumbnail", md != null ? md.thumbnail : playerOpenParams.path("poster").getTextValue());
			item.put("resolution", playerOpenParams.path("resolution").getTextValue());
			item.put("servername", data.path("server").path("name").getTextValue());
			item.put("subtitlepath", subtitleVisible && playerSubtitle != null ? playerSubtitle.path("path").getTextValue() : null);
			item.put("subtitlename", subtitleVisible && playerSubtitle != null ? playerSubtitle.path("name").getTextValue() : null);
			item.put("position", (long) (pos * 1000));
			item.put("duration", playerDuration * 1000L);
		}
		return out;
	}

	/** Adds where the playing item comes from (this server, as the caller reached it) to a state. */
	private static ObjectNode located(ObjectNode state, String baseUrl) {
		JsonNode item = state.get("playingmedia");
		if (item instanceof ObjectNode) {
			String hostPort = baseUrl.substring(baseUrl.indexOf("//") + 2);
			int colon = hostPort.lastIndexOf(':');
			((ObjectNode) item).put("host", colon < 0 ? hostPort : hostPort.substring(0, colon));
			((ObjectNode) item).put("port", colon < 0 ? 80 : Integer.parseInt(hostPort.substring(colon + 1)));
		}
		return state;
	}

	/** A key of the remote: play, pause, ff/rew (speed), seek (ms), volume (volume.up/down), key (any key code). */
	private ObjectNode playerCommand(String command, String value) throws RpcError {
		if (playerFile == null && !"volume".equals(command) && !"key".equals(command)) {
			throw new RpcError(RpcError.INVALID_REQUEST, "Nothing is playing");
		}
		playerBase = position();
		playerSince = System.nanoTime();
		try {
			switch (command) {
			case "play": playerSpeed = 1; playerState = "stopped".equals(playerState) ? playerState : "playing"; break;
			case "pause": playerState = "playing".equals(playerState) ? "paused" : playerState; break;
			case "ff":
			case "rew": playerSpeed = Math.abs(Double.parseDouble(value)) * ("ff".equals(command) ? 1 : -1); break;
			case "seek": return playerSeek((int) (Long.parseLong(value) / 1000));
			case "volume": playerVolume = Math.max(0, Math.min(100, playerVolume + ("volume.up".equals(value) ? 10 : -10))); break;
			case "key": playerKeys.add(Integer.parseInt(value)); break;
			default: throw new RpcError(RpcError.INVALID_PARAMS, "Unknown command " + command);
			}
		} catch (NumberFormatException | NullPointerException e) {
			throw new RpcError(RpcError.INVALID_PARAMS, "Bad value " + value + " for " + command);
		}
		return playerState();
	}

	/** The subtitles of what plays: its own tracks (type 0), then the .srt files beside it (type 1). */
	private ObjectNode playerSubtitles() throws RpcError {
		ArrayNode list = NODES.arrayNode();
		Media md = playerFile == null ? null : media.get(playerFile);
		if (md != null) {
			JsonNode src = entry(md);
			int index = 0;
			for (JsonNode t : src == null ? NODES.arrayNode() : src.path("subtitleTracks")) {
				list.add(obj("type", 0, "index", index++, "name", t.path("name").getTextValue(), "path", null));
			}
			String stem = md.file.substring(0, md.file.lastIndexOf('.') + 1);
			TreeSet<String> external = new TreeSet<>(files.keySet());
			external.addAll(uploads.keySet());
			for (String f : external) {
				if (f.startsWith(stem) && f.toLowerCase().endsWith(".srt")) {
					list.add(obj("type", 1, "index", index++, "name", f.substring(stem.length(), f.length() - 4), "path", f));
				}
			}
		}
		ObjectNode out = NODES.objectNode();
		out.put("subtitles", list);
		return subtitleState(out);
	}

	private ObjectNode subtitleState(ObjectNode out) {
		out.put("visible", subtitleVisible);
		if (playerSubtitle != null) {
			out.put("current", playerSubtitle);
		}
		return out;
	}

	/** subtitleColor, subtitleSize, subtitlePosition or subtitleDelay. */
	private ObjectNode setSubtitleLook(String name, String value) throws RpcError {
		try {
			switch (name) {
			case "subtitleColor": subtitleLook.put("color", value); break;
			case "subtitleSize": subtitleLook.put("size", Integer.parseInt(value)); break;
			case "subtitlePosition": subtitleLook.put("position", Integer.parseInt(value)); break;
			case "subtitleDelay": subtitleLook.put("delay", Double.parseDouble(value)); break;
			default: throw new RpcError(RpcError.INVALID_PARAMS, "Unknown property " + name);
			}
		} catch (NumberFormatException e) {
			throw new RpcError(RpcError.INVALID_PARAMS, "Bad value " + value + " for " + name);
		}
		return copy(subtitleLook);
	}

	/** displayMode or chapter (1..chaptertotal). */
	private ObjectNode setPlaySetting(String name, String value) throws RpcError {
		if ("displayMode".equals(name)) {
			playSettings.put("displaymode", value);
		} else if ("chapter".equals(name)) {
			int chapter;
			try {
				chapter = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				throw new RpcError(RpcError.INVALID_PARAMS, "Bad chapter " + value);
			}
			if (chapter < 1 || chapter > playSettings.path("chaptertotal").getIntValue()) {
				throw new RpcError(RpcError.INVALID_PARAMS, "No chapter " + value);
			}
			playSettings.put("chapter", chapter);
		} else {
			throw new RpcError(RpcError.INVALID_PARAMS, "Unknown setting " + name);
		}
		return copy(playSettings);
	}

	/** The audio tracks of what plays, with the current one (the first until one is set). */
	private ObjectNode playerAudioTracks() throws RpcError {
		ArrayNode tracks = NODES.arrayNode();
		Media md = playerFile == null ? null : media.get(playerFile);
		JsonNode src = md == null ? null : entry(md);
		int index = 0;
		for (JsonNode a : src == null ? NODES.arrayNode() : src.path("audioTracks")) {
			tracks.add(obj("id", a.path("id").getIntValue(), "name", a.path("name").getTextValue(), "type", 0, "index", index++));
		}
		int current = playerAudio >= 0 || tracks.size() == 0 ? playerAudio : tracks.get(0).path("id").getIntValue();
		ObjectNode out = NODES.objectNode();
		out.put("tracks", tracks);
		out.put("current", current);
		return out;
	}

	private ObjectNode playerOpen(String file, String title, int start, JsonNode p) throws RpcError {
		Media md = known(file);
		playerOpenParams = p.isObject() ? copy(p) : NODES.objectNode();
		playerSpeed = 1;
		playerSubtitle = null;
		subtitleVisible = false;
		playerAudio = -1;
		// the item's chapters (its "chapters", 1 where it has none), from the first
		JsonNode src = entry(md);
		playSettings.put("chaptertotal", Math.max(1, src == null ? 1 : src.path("chapters").asInt(1)));
		playSettings.put("chapter", 1);
		playerFile = file;
		playerTitle = title != null ? title : md.label;
		playerDuration = md.runtime;
		playerBase = Math.max(0, Math.min(start, md.runtime));
		playerSince = System.nanoTime();
		playerState = "playing";
		played(md, (int) playerBase);
		ObjectNode out = playerState();
		out.put("devicename", data.path("server").path("name").getTextValue());
		return out;
	}

	private ObjectNode playerPause() throws RpcError {
		if (playerFile == null || "stopped".equals(playerState)) {
			throw new RpcError(RpcError.INVALID_REQUEST, "Nothing is playing");
		}
		playerBase = position();
		playerSince = System.nanoTime();
		playerState = "playing".equals(playerState) ? "paused" : "playing";
		return playerState();
	}

	private ObjectNode playerSeek(int pos) throws RpcError {
		if (playerFile == null) {
			throw new RpcError(RpcError.INVALID_REQUEST, "Nothing is playing");
		}
		playerBase = Math.max(0, Math.min(pos, playerDuration));
		playerSince = System.nanoTime();
		return playerState();
	}

	private ObjectNode playerStop() {
		if (playerFile != null && !"stopped".equals(playerState)) {
			played(media.get(playerFile), (int) position());
		}
		playerState = "stopped";
		return playerState();
	}
}
