package org.selvevel.lib.player;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;
import org.selvevel.lib.bean.ListItem;
import org.selvevel.lib.core.SubtitleConfig;
import org.selvevel.lib.core.SubtitleStatus;
import org.selvevel.lib.playto.OnConnectedListener;
import org.selvevel.lib.playto.OnErrorListener;
import org.selvevel.lib.playto.OnPlayStateListener;
import org.selvevel.lib.playto.OnPlayerMessageListener;
import org.selvevel.lib.playto.OnProgressListener;
import org.selvevel.lib.playto.PlayProgress;
import org.selvevel.lib.playto.PlayState;
import org.selvevel.lib.remote.PlayerDataListener;
import org.selvevel.lib.remote.PlayerEventListener;
import org.selvevel.lib.remote.PlayerStatusListener;
import org.selvevel.lib.remote.PlayingMedia;
import org.selvevel.lib.remote.TrackInfoList;

import jsonrpc.api.call.AbstractCall;
import jsonrpc.api.client.RpcClient;
import jsonrpc.api.exception.ApiCallException;

/**
 * Client of a remote player (the media server, or a box reached by connect) over JSON-RPC. Every
 * request runs in order on one worker thread, and every listener is called on that thread. The
 * int state is the caller's own code for the session (set with setState); -1 means none.
 */
public final class PlayerController {
	public PlayToListener playToListener;
	public OnPlayerMessageListener messageListener;

	private PlayStateListener playStateListener;
	private ProgressListener progressListener;
	private PlayStartListener playStartListener;
	private StatusListener statusListener;
	private SubtitleListener subtitleListener;
	private SubtitleStateListener subtitleStateListener;
	private PlaySettingListener playSettingListener;
	private OnProgressListener onProgressListener;
	private OnPlayStateListener onPlayStateListener;
	private OnConnectedListener connectedListener;
	private OnErrorListener errorListener;
	private PlayerStatusListener playerStatusListener;
	private PlayerDataListener dataListener;
	private final CopyOnWriteArrayList<PlayerInfoListener> infoListeners = new CopyOnWriteArrayList<PlayerInfoListener>();
	private final CopyOnWriteArrayList<PlayerEventListener> eventListeners = new CopyOnWriteArrayList<PlayerEventListener>();

	private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "remote-player");
			t.setDaemon(true);
			return t;
		}
	});

	private volatile String host;
	private volatile int port;
	private volatile String deviceName;
	private volatile int state = -1;
	/** The last status reported, so progress polls pass on only changes of state. */
	private volatile String lastStatus;
	private volatile boolean failureReported;
	private final AtomicBoolean progressPending = new AtomicBoolean();
	private volatile int tvShowId = -1;
	private volatile int season = -1;
	private volatile int episode = -1;
	private volatile String quality;

	PlayerController() {
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/** Host of the player of the current session, null when there is none. */
	public String getHost() {
		return host;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public int getTvShowId() {
		return tvShowId;
	}

	public int getSeason() {
		return season;
	}

	public int getEpisode() {
		return episode;
	}

	/** The quality the player last reported, null before any report. */
	public String getQuality() {
		return quality;
	}

	// ---- listeners

	public void setPlayStateListener(PlayStateListener listener) {
		playStateListener = listener;
	}

	public void setProgressListener(ProgressListener listener) {
		progressListener = listener;
	}

	public void setPlayStartListener(PlayStartListener listener) {
		playStartListener = listener;
	}

	public void setStatusListener(StatusListener listener) {
		statusListener = listener;
	}

	public void setStatusListener(PlayerStatusListener listener) {
		playerStatusListener = listener;
	}

	public void setListener(OnProgressListener listener) {
		onProgressListener = listener;
	}

	public void setListener(OnPlayStateListener listener) {
		onPlayStateListener = listener;
	}

	public void setListener(OnConnectedListener listener) {
		connectedListener = listener;
	}

	public void setListener(OnErrorListener listener) {
		errorListener = listener;
	}

	public void setDataListener(PlayerDataListener listener) {
		dataListener = listener;
	}

	public void setSubtitleListener(SubtitleListener listener) {
		subtitleListener = listener;
	}

	public void setSubtitleStateListener(SubtitleStateListener listener) {
		subtitleStateListener = listener;
	}

	public void setPlaySettingListener(PlaySettingListener listener) {
		playSettingListener = listener;
	}

	public void addInfoListener(PlayerInfoListener listener) {
		infoListeners.addIfAbsent(listener);
	}

	public void addEventListener(PlayerEventListener listener) {
		eventListeners.addIfAbsent(listener);
	}

	public void removeEventListener(PlayerEventListener listener) {
		eventListeners.remove(listener);
	}

	/**
	 * PlayerListener declares no callback, so only null has an effect: it detaches the subtitle
	 * look listeners added with addInfoListener/addEventListener.
	 */
	public void setPlayerListener(PlayerListener listener) {
		if (listener == null) {
			infoListeners.clear();
			eventListeners.clear();
		}
	}

	// ---- session

	/** Opens a session with the player at host:port; reports onConnected or onError(0). */
	public void connect(final String host, final int port) {
		this.host = host;
		this.port = port;
		failureReported = false;
		run(new Request() {
			@Override
			void send() throws Exception {
				applyState(call("Player.GetState", null), true);
				if (connectedListener != null) {
					connectedListener.onConnected();
				}
			}
		});
	}

	/** Makes the player at host:port the session's player, without asking it anything. */
	public void setPlayer(String host, int port) {
		this.host = host;
		this.port = port;
	}

	/** Plays a URL on the player of the session, or on the current server when there is none. */
	public void play(final String url, final int type) {
		if (host == null) {
			host = RpcClient.getHost();
			port = RpcClient.getPort();
		}
		failureReported = false;
		run(new Request() {
			@Override
			void send() throws Exception {
				ObjectNode params = params();
				params.put("file", url);
				params.put("type", type);
				opened(call("Player.Open", params));
			}
		});
	}

	/** Asks the server to play a library file itself; the server becomes the session's player. */
	public void startPlayTo(final String file, final String title, final String deviceId, final String deviceName,
			final String serverHost, final int serverPort, final String resolution, final int seasonId,
			final int episodeId, final int tvShowId, final String posterUrl, final String backdropUrl,
			final int playMode, final String serverName, final String username, final String password,
			final int libraryId) {
		this.host = serverHost;
		this.port = serverPort;
		this.deviceName = deviceName;
		this.tvShowId = tvShowId;
		this.season = seasonId;
		this.episode = episodeId;
		failureReported = false;
		run(new Request() {
			@Override
			void send() throws Exception {
				ObjectNode params = params();
				params.put("file", file);
				params.put("title", title);
				params.put("deviceid", deviceId);
				params.put("devicename", deviceName);
				params.put("resolution", resolution);
				params.put("seasonid", seasonId);
				params.put("episodeid", episodeId);
				params.put("tvshowid", tvShowId);
				params.put("poster", posterUrl);
				params.put("backdrop", backdropUrl);
				params.put("playmode", playMode);
				params.put("servername", serverName);
				params.put("username", username);
				params.put("password", password);
				params.put("libraryid", libraryId);
				opened(call("Player.Open", params));
			}
		});
	}

	/** Sends a key of the remote ("play", "pause", "ff", "rew", "volume", "key") with its value. */
	public void sendCommand(final String command, final String value) {
		run(new Request() {
			@Override
			void send() throws Exception {
				ObjectNode params = params();
				params.put("command", command);
				params.put("value", value);
				call("Player.SendCommand", params);
				if (messageListener != null) {
					messageListener.onCommandAnswered();
				}
			}
		});
	}

	/**
	 * Reports the progress, then the state if it changed since the last report. A poll made while
	 * another waits in the queue is dropped, so a slow player does not pile them up.
	 */
	public void requestProgress() {
		if (!progressPending.compareAndSet(false, true)) {
			return;
		}
		run(new Request() {
			@Override
			void send() throws Exception {
				progressPending.set(false);
				JsonNode result = call("Player.GetProgress", null);
				PlayProgress progress = new PlayProgress();
				progress.position = result.path("position").asLong(0);
				progress.duration = result.path("duration").asLong(0);
				if (progressListener != null) {
					progressListener.onProgress(progress);
				}
				if (onProgressListener != null) {
					onProgressListener.onProgress(progress);
				}
				applyState(call("Player.GetState", null), false);
			}
		});
	}

	public void requestState() {
		run(new Request() {
			@Override
			void send() throws Exception {
				applyState(call("Player.GetState", null), true);
			}
		});
	}

	/** Stops what the player of the session plays; the session stays open. */
	public void stop() {
		if (host == null) {
			return;
		}
		run(new Request() {
			@Override
			void send() throws Exception {
				call("Player.Stop", null);
			}
		});
	}

	/** Forgets what is known of the current item; the session stays open. */
	public void reset() {
		state = -1;
		lastStatus = null;
		tvShowId = -1;
		season = -1;
		episode = -1;
		quality = null;
	}

	/** Ends the session; nothing more is sent until connect, play or startPlayTo. */
	public void release() {
		host = null;
		port = 0;
		deviceName = null;
		lastStatus = null;
		failureReported = false;
	}

	// ---- subtitles

	public void requestSubtitles() {
		run(new Request() {
			@Override
			void send() throws Exception {
				JsonNode result = call("Player.GetSubtitles", null);
				SubtitleList list = new SubtitleList();
				for (JsonNode node : result.path("subtitles")) {
					list.subtitles.add(subtitle(node));
				}
				if (subtitleListener != null) {
					subtitleListener.onSubtitlesLoaded(list);
				}
				subtitleState(result);
			}
		});
	}

	public void selectSubtitle(final int type, final int index, final String name, final String path) {
		run(new Request() {
			@Override
			void send() throws Exception {
				ObjectNode params = params();
				params.put("type", type);
				params.put("index", index);
				params.put("name", name);
				params.put("path", path);
				subtitleState(call("Player.SetSubtitle", params));
			}
		});
	}

	public void closeSubtitle() {
		run(new Request() {
			@Override
			void send() throws Exception {
				subtitleState(call("Player.CloseSubtitle", null));
			}
		});
	}

	/** The answer comes to the PlayerInfoListeners. */
	public void querySubtitleSettings() {
		run(new Request() {
			@Override
			void send() throws Exception {
				JsonNode result = call("Player.GetSubtitleSettings", null);
				SubtitleConfig info = new SubtitleConfig();
				info.color = text(result, "color");
				info.size = result.path("size").asInt(0);
				info.position = result.path("position").asInt(0);
				info.delay = result.path("delay").asDouble(0);
				for (PlayerInfoListener listener : infoListeners) {
					listener.onPlayerInfo(info);
				}
			}
		});
	}

	/** Sets one subtitle look value ("subtitleColor", "subtitleSize", ...); the new look comes as a SubtitleStatus. */
	public void setProperty(final String name, final String value) {
		run(new Request() {
			@Override
			void send() throws Exception {
				ObjectNode params = params();
				params.put("name", name);
				params.put("value", value);
				JsonNode result = call("Player.SetProperty", params);
				SubtitleStatus event = new SubtitleStatus();
				event.color = text(result, "color");
				event.size = result.path("size").asInt(0);
				event.position = result.path("position").asInt(0);
				event.delay = result.path("delay").asDouble(0);
				for (PlayerEventListener listener : eventListeners) {
					listener.onPlayerEvent(event);
				}
			}
		});
	}

	// ---- play settings

	public void requestChapter() {
		settingRequest("Player.GetSettings", null);
	}

	/** name is "displayMode" or "chapter". */
	public void setPlaySetting(String name, String value) {
		ObjectNode params = params();
		params.put("name", name);
		params.put("value", value);
		settingRequest("Player.SetSetting", params);
	}

	public void setResolution(String quality, String bitrate) {
		ObjectNode params = params();
		params.put("quality", quality);
		params.put("bitrate", bitrate);
		settingRequest("Player.SetResolution", params);
	}

	// ---- audio tracks

	public void requestTracks() {
		run(new Request() {
			@Override
			void send() throws Exception {
				JsonNode result = call("Player.GetAudioTracks", null);
				TrackInfoList tracks = new TrackInfoList();
				for (JsonNode node : result.path("tracks")) {
					ListItem item = new ListItem();
					item.id = node.path("id").asInt(0);
					item.title = text(node, "name");
					item.trackType = node.path("type").asInt(0);
					item.trackIndex = node.path("index").asInt(0);
					tracks.tracks.add(item);
				}
				tracks.currentId = result.path("current").asInt(-1);
				if (dataListener != null) {
					dataListener.onTrackInfo(tracks);
				}
			}
		});
	}

	public void selectTrack(final int type, final int index, final int id) {
		run(new Request() {
			@Override
			void send() throws Exception {
				ObjectNode params = params();
				params.put("type", type);
				params.put("index", index);
				params.put("id", id);
				applyState(call("Player.SetAudioTrack", params), true);
			}
		});
	}

	// ---- plumbing

	private void settingRequest(final String method, final ObjectNode params) {
		run(new Request() {
			@Override
			void send() throws Exception {
				JsonNode result = call(method, params);
				PlaySetting setting = new PlaySetting();
				setting.displayMode = text(result, "displaymode");
				setting.quality = text(result, "quality");
				setting.bitrate = text(result, "bitrate");
				setting.chapter = result.path("chapter").asInt(0);
				setting.chapterTotal = result.path("chaptertotal").asInt(0);
				if (setting.quality != null) {
					quality = setting.quality;
				}
				if (playSettingListener != null) {
					playSettingListener.onPlaySettingChanged(setting);
				}
			}
		});
	}

	private void opened(JsonNode result) {
		lastStatus = null;
		String name = text(result, "devicename");
		if (name != null) {
			deviceName = name;
		}
		if (playStartListener != null) {
			playStartListener.onPlayStarted();
		}
	}

	/**
	 * Reads a Player.GetState answer. The state listeners get it when always is set or the status
	 * changed; a change to "stop" is also reported as onPlayStopped.
	 */
	private void applyState(JsonNode result, boolean always) {
		PlayState playState = new PlayState();
		playState.status = text(result, "status");
		playState.qualityMode = text(result, "qualitymode");
		playState.quality = text(result, "quality");
		playState.playFlag = result.path("playflag").asInt(0);
		playState.displayMode = text(result, "displaymode");
		playState.bitrate = text(result, "bitrate");
		playState.chapter = result.path("chapter").asInt(0);
		playState.chapterTotal = result.path("chaptertotal").asInt(0);
		JsonNode media = result.path("playingmedia");
		if (media.isObject()) {
			PlayingMedia item = new PlayingMedia();
			item.path = text(media, "path");
			item.name = text(media, "name");
			item.id = media.path("id").asInt(0);
			item.type = media.path("type").asInt(0);
			item.subtitlePath = text(media, "subtitlepath");
			item.subtitleName = text(media, "subtitlename");
			item.title = text(media, "title");
			item.format = text(media, "format");
			item.resolution = text(media, "resolution");
			item.thumbnail = text(media, "thumbnail");
			item.position = media.path("position").asLong(0);
			item.duration = media.path("duration").asLong(0);
			playState.playingMedia = item;
		}
		if (playState.quality != null) {
			quality = playState.quality;
		}
		tvShowId = result.path("tvshowid").asInt(tvShowId);
		season = result.path("seasonid").asInt(season);
		episode = result.path("episodeid").asInt(episode);
		String previous = lastStatus;
		lastStatus = playState.status;
		boolean changed = previous == null ? playState.status != null : !previous.equals(playState.status);
		if (!always && !changed) {
			return;
		}
		if (statusListener != null) {
			statusListener.onStatusChanged(playState);
		}
		if (playerStatusListener != null) {
			playerStatusListener.onStatusChanged(playState);
		}
		if (onPlayStateListener != null) {
			onPlayStateListener.onPlayStateChanged(playState);
		}
		if (changed && previous != null && "stop".equals(playState.status) && playStateListener != null) {
			playStateListener.onPlayStopped();
		}
	}

	private void subtitleState(JsonNode result) {
		SubtitleState subtitleState = new SubtitleState();
		subtitleState.visible = result.path("visible").asBoolean();
		JsonNode current = result.path("current");
		if (current.isObject()) {
			subtitleState.current = subtitle(current);
		}
		if (subtitleStateListener != null) {
			subtitleStateListener.onSubtitleStateChanged(subtitleState);
		}
	}

	private static SubtitleItem subtitle(JsonNode node) {
		SubtitleItem item = new SubtitleItem();
		item.type = node.path("type").asInt(0);
		item.index = node.path("index").asInt(0);
		item.name = text(node, "name");
		item.path = text(node, "path");
		return item;
	}

	private static String text(JsonNode node, String name) {
		JsonNode value = node.get(name);
		return value == null || value.isNull() ? null : value.asText();
	}

	private static ObjectNode params() {
		return jsonrpc.api.config.JsonRpcConfig.getMapper().createObjectNode();
	}

	/** Sends one JSON-RPC call to the session's player and gives its result (never null). */
	private JsonNode call(String method, ObjectNode params) throws Exception {
		PlayerCall call = new PlayerCall(method, params);
		String h = host;
		if (h == null) {
			RpcClient.getInstance().call(call);
		} else {
			RpcClient.getInstance().call(call, h, port);
		}
		JsonNode result = call.getResult();
		return result != null ? result : params();
	}

	private void run(Request request) {
		worker.execute(request);
	}

	/**
	 * One queued request. A failure is reported once, until a request succeeds again: code 0 when
	 * the player cannot be reached, its JSON-RPC error code (or 1) when it refused.
	 */
	private abstract class Request implements Runnable {
		abstract void send() throws Exception;

		@Override
		public final void run() {
			try {
				send();
				failureReported = false;
			} catch (ApiCallException e) {
				failed(e.getCode() != 0 ? e.getCode() : 1);
			} catch (Exception e) {
				failed(0);
			}
		}

		private void failed(int code) {
			if (failureReported) {
				return;
			}
			failureReported = true;
			if (errorListener != null) {
				errorListener.onError(code);
			}
			if (playStateListener != null) {
				playStateListener.onPlayError(code);
			}
		}
	}

	private static final class PlayerCall extends AbstractCall<JsonNode> {
		private final String method;

		PlayerCall(String method, ObjectNode values) {
			super(JsonNode.class);
			this.method = method;
			if (values != null) {
				params.putAll(values);
			}
		}

		@Override
		public String getName() {
			return method;
		}
	}
}
