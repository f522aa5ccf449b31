// Stand-in for the vendor player core's video view (org.selvevel.player.RenterixVideoView): a SurfaceView that plays
// the given path or URL with Android's MediaPlayer. The transcoding session details (client, device) are taken and not
// used: the source is played as it is. Track choices and subtitle settings are kept and read back.
// The tracks are those MediaPlayer finds in the source; for a stream of the server given by setServerInfo
// (http://<its host>/stream/<file>) whose tracks MediaPlayer does not report, the ones the server gives for that file
// (VidOnMe.GetPlayInfo, asked with the quality set), read before preparing.
package org.selvevel.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;

import org.selvevel.player.controller.ICorePlayerControl;
import org.selvevel.player.controller.ICorePlayerSetting;

public class RenterixVideoView extends SurfaceView implements SurfaceHolder.Callback, ICorePlayerControl,
		ICorePlayerSetting {

	public interface OnSurfaceListener {
		void onSufaceCreate();

		void onSurfaceDestory();
	}

	private final RenterixPlayer player = new RenterixPlayer();
	private MediaPlayer mediaPlayer;
	private SurfaceHolder surface;
	private boolean prepared;
	private boolean caching;
	private int percentage = -1;

	private OnSurfaceListener surfaceListener;
	private AbsRenterixPlayer.OnPreparedListener preparedListener;
	private AbsRenterixPlayer.OnErrorListener errorListener;
	private AbsRenterixPlayer.OnVideoStopListener stopListener;
	private AbsRenterixPlayer.OnVideoPauseListener pauseListener;
	private AbsRenterixPlayer.OnVideoResumeListener resumeListener;
	private AbsRenterixPlayer.OnVideoStartListener startListener;
	private AbsRenterixPlayer.OnCompletionListener completionListener;
	private AbsRenterixPlayer.OnSeekStateListener seekListener;
	private AbsRenterixPlayer.OnOmxlistener omxListener;

	private int decoderMode;
	private String serverHost;
	private int serverMediaPort;
	private int serverHttpPort;
	private String quality;
	/** The source opened last. */
	private String path;
	private int bitrate;
	private int screenSize;
	private String audioLang;
	private String subLang;
	/** MediaPlayer track indexes of the audio and subtitle tracks. */
	private final List<Integer> audioTracks = new ArrayList<Integer>();
	private final List<Integer> subtitleTracks = new ArrayList<Integer>();
	private final List<String> audioNames = new ArrayList<String>();
	private final List<String> subtitleNames = new ArrayList<String>();
	/** The server's play info for the stream opened (null: none), and whether the tracks are its (not MediaPlayer's). */
	private JsonNode streamInfo;
	private boolean streamTracks;
	private int audioStream = -1;
	private int subtitle = -1;
	private boolean subtitleVisible = true;
	private int subtitleSize = 20;
	private int subtitleColor = 0xffffffff;
	private float subtitlePos;
	private float subtitleDelay;

	public RenterixVideoView(Context context) {
		this(context, null);
	}

	public RenterixVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void setOnSurfaceListener(OnSurfaceListener l) {
		surfaceListener = l;
	}

	public void setOnPreparedListener(AbsRenterixPlayer.OnPreparedListener l) {
		preparedListener = l;
	}

	public void setOnErrorListener(AbsRenterixPlayer.OnErrorListener l) {
		errorListener = l;
	}

	public void setOnStopListener(AbsRenterixPlayer.OnVideoStopListener l) {
		stopListener = l;
	}

	public void setOnPauseListener(AbsRenterixPlayer.OnVideoPauseListener l) {
		pauseListener = l;
	}

	public void setOnResumeListener(AbsRenterixPlayer.OnVideoResumeListener l) {
		resumeListener = l;
	}

	public void setOnStartListener(AbsRenterixPlayer.OnVideoStartListener l) {
		startListener = l;
	}

	public void setOnCompletionListener(AbsRenterixPlayer.OnCompletionListener l) {
		completionListener = l;
	}

	public void setSeekStateListener(AbsRenterixPlayer.OnSeekStateListener l) {
		seekListener = l;
	}

	/** MediaPlayer chooses its decoder itself, so no decoder report ever comes. */
	public void setOmxListener(AbsRenterixPlayer.OnOmxlistener l) {
		omxListener = l;
	}

	// Session details of the transcoding core; the source is played as it is.
	public void setPlayCoreLog(String folder) {
	}

	public void setPlayMode(String mode) {
	}

	public void setSubChar(String charset) {
	}

	/** The server the core asks about the streams it plays (its host; the ports of its own media protocol). */
	public void setServerInfo(String host, int mediaPort, int httpPort) {
		serverHost = host;
		serverMediaPort = mediaPort;
		serverHttpPort = httpPort;
	}

	/** The quality ("auto", "original", "fullhd", ...) asked of the server with a stream's play info. */
	public void setQuality(String quality) {
		this.quality = quality;
	}

	public void setDeviceResolution(String resolution) {
	}

	public void setNetWorkMode(String mode) {
	}

	public void setClientVersion(String version) {
	}

	public void setClientName(String name) {
	}

	public void setDeviceType(String type) {
	}

	public void setDeviceName(String name) {
	}

	public void setBitrate(int kbps) {
		bitrate = kbps;
	}

	public int getBitrate() {
		return bitrate;
	}

	/** A change of decoder goes on with the source opened last, opening it again. */
	public void switchDecoderMode(int mode) {
		boolean reopen = mode != decoderMode && path != null;
		decoderMode = mode;
		if (reopen) {
			setVideoPath(getContext(), path);
		}
	}

	public int getDecoderMode() {
		return decoderMode;
	}

	/** The audio language to pick when the source opens ("original": the source's own choice). */
	public void setAudioLang(String lang) {
		audioLang = lang;
	}

	/** The subtitle language to pick when the source opens ("none": no subtitle). */
	public void setSubLang(String lang) {
		subLang = lang;
	}

	public void setVideoPath(Context context, String path) {
		release();
		this.path = path;
		MediaPlayer mp = new MediaPlayer();
		mediaPlayer = mp;
		caching = true;
		percentage = -1;
		mp.setOnPreparedListener(this::onMediaPrepared);
		mp.setOnErrorListener(this::onMediaError);
		mp.setOnCompletionListener(m -> {
			if (completionListener != null) {
				completionListener.onCompletion(player);
			}
		});
		mp.setOnSeekCompleteListener(m -> {
			if (seekListener != null) {
				seekListener.onSeekState(AbsRenterixPlayer.SEEK_COMPLETE);
			}
		});
		mp.setOnBufferingUpdateListener((m, percent) -> percentage = percent);
		mp.setOnInfoListener((m, what, extra) -> {
			if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
				caching = true;
			} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
				caching = false;
			}
			return false;
		});
		try {
			mp.setDataSource(context, Uri.parse(path));
			if (surface != null) {
				mp.setDisplay(surface);
			}
			streamInfo = null;
			int at = path.indexOf("/stream/");
			if (!path.startsWith("http") || at < 0 || serverHost == null
					|| !serverHost.equals(Uri.parse(path).getHost())) {
				mp.prepareAsync();
			} else {
				String file = URLDecoder.decode(path.substring(at + 8).replace("+", "%2B"), StandardCharsets.UTF_8);
				String rpc = path.substring(0, at) + "/jsonrpc";
				new Thread(() -> {
					JsonNode info = playInfo(rpc, file);
					new Handler(Looper.getMainLooper()).post(() -> {
						if (mediaPlayer == mp) {
							streamInfo = info;
							mp.prepareAsync();
						}
					});
				}, "player-playinfo").start();
			}
		} catch (Exception e) {
			new Handler(Looper.getMainLooper()).post(() -> {
				if (mediaPlayer == mp) {
					onMediaError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
				}
			});
		}
	}

	private void onMediaPrepared(MediaPlayer mp) {
		prepared = true;
		caching = false;
		percentage = 100;
		readTracks(mp);
		if (preparedListener != null) {
			preparedListener.onPrepared(mp);
		}
		if (mediaPlayer == mp) {
			mp.start();
			if (startListener != null) {
				startListener.onStart(player);
			}
		}
	}

	/** The server's VidOnMe.GetPlayInfo result for file, or null when it can't be had. */
	private JsonNode playInfo(String rpc, String file) {
		ObjectMapper mapper = new ObjectMapper();
		ObjectNode request = mapper.createObjectNode();
		request.put("jsonrpc", "2.0");
		request.put("id", 1);
		request.put("method", "VidOnMe.GetPlayInfo");
		ObjectNode params = request.putObject("params");
		params.put("file", file);
		params.put("audioLang", audioLang);
		params.put("subLang", subLang);
		params.put("quality", quality);
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(rpc).openConnection();
			try {
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/json");
				try (OutputStream out = c.getOutputStream()) {
					mapper.writeValue(out, request);
				}
				try (InputStream in = c.getInputStream()) {
					JsonNode result = mapper.readTree(in).get("result");
					return result == null || !result.isObject() ? null : result;
				}
			} finally {
				c.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}

	private boolean onMediaError(MediaPlayer mp, int what, int extra) {
		prepared = false;
		caching = false;
		if (errorListener != null) {
			errorListener.onError(mp, what, extra);
		}
		return true;
	}

	private void readTracks(MediaPlayer mp) {
		audioTracks.clear();
		subtitleTracks.clear();
		audioNames.clear();
		subtitleNames.clear();
		audioStream = -1;
		subtitle = -1;
		MediaPlayer.TrackInfo[] tracks;
		try {
			tracks = mp.getTrackInfo();
		} catch (RuntimeException e) {
			return;
		}
		streamTracks = tracks == null || tracks.length == 0;
		if (streamTracks) {
			readStreamTracks();
			return;
		}
		for (int i = 0; i < tracks.length; i++) {
			int type = tracks[i].getTrackType();
			String lang = tracks[i].getLanguage();
			if (type == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
				audioTracks.add(i);
				audioNames.add(lang);
				if (audioStream < 0 || lang.equals(audioLang)) {
					audioStream = audioTracks.size() - 1;
				}
			} else if (type == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT
					|| type == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE) {
				subtitleTracks.add(i);
				subtitleNames.add(lang);
				if (subtitle < 0 && lang.equals(subLang)) {
					subtitle = subtitleTracks.size() - 1;
				}
			}
		}
		if (audioStream >= 0 && !"original".equals(audioLang)) {
			select(audioTracks.get(audioStream));
		}
		if (subtitle >= 0 && subtitleVisible) {
			select(subtitleTracks.get(subtitle));
		}
	}

	/** The stream's tracks as the server gives them, its current ones picked (from the languages sent). */
	private void readStreamTracks() {
		if (streamInfo == null) {
			return;
		}
		for (JsonNode a : streamInfo.path("audioTracks")) {
			audioTracks.add(a.path("id").getIntValue());
			audioNames.add(a.path("name").getTextValue());
			if (a.path("id").getIntValue() == streamInfo.path("curAudio").path("id").getIntValue()) {
				audioStream = audioTracks.size() - 1;
			}
		}
		JsonNode current = streamInfo.path("curSubtitle");
		for (JsonNode t : streamInfo.path("subtitleTracks")) {
			subtitleTracks.add(t.path("id").getIntValue());
			subtitleNames.add(t.path("name").getTextValue());
			if (current.isObject() && t.path("id").getIntValue() == current.path("id").getIntValue()) {
				subtitle = subtitleTracks.size() - 1;
			}
		}
	}

	/** Selects a MediaPlayer track; the stream's tracks are the server's to switch, and are only kept here. */
	private void select(int track) {
		if (streamTracks) {
			return;
		}
		try {
			mediaPlayer.selectTrack(track);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	public void stopPlayback() {
		if (mediaPlayer != null) {
			release();
			if (stopListener != null) {
				stopListener.onStop(player);
			}
		}
	}

	private void release() {
		if (mediaPlayer != null) {
			MediaPlayer mp = mediaPlayer;
			mediaPlayer = null;
			prepared = false;
			caching = false;
			try {
				mp.stop();
			} catch (IllegalStateException e) {
			}
			mp.release();
		}
	}

	@Override
	public void pause() {
		if (isPlaying()) {
			mediaPlayer.pause();
			if (pauseListener != null) {
				pauseListener.onPause(player);
			}
		}
	}

	@Override
	public void resume() {
		if (prepared && !mediaPlayer.isPlaying()) {
			mediaPlayer.start();
			if (resumeListener != null) {
				resumeListener.onResume(player);
			}
		}
	}

	@Override
	public boolean isPlaying() {
		return prepared && mediaPlayer.isPlaying();
	}

	public boolean isCaching() {
		return caching;
	}

	/** How much of the source is buffered, 0..100; -1 before anything is known. */
	public int getPercentage() {
		return percentage;
	}

	/** 1 once the source plays as it is (original quality), 0 before. */
	public int getOutQuality() {
		return prepared ? 1 : 0;
	}

	/** The picture size of the source, e.g. "1920x1080"; empty before it is known. */
	public String getResolution() {
		return prepared ? mediaPlayer.getVideoWidth() + "x" + mediaPlayer.getVideoHeight() : "";
	}

	public int getScreenSize() {
		return screenSize;
	}

	@Override
	public void seekTo(int position) {
		if (prepared) {
			mediaPlayer.seekTo(position);
		}
	}

	@Override
	public long getCurrentPosition() {
		return prepared ? mediaPlayer.getCurrentPosition() : 0;
	}

	@Override
	public long getDuration() {
		return prepared ? mediaPlayer.getDuration() : 0;
	}

	@Override
	public void setAudiaStream(int index) {
		if (index >= 0 && index < audioTracks.size()) {
			audioStream = index;
			select(audioTracks.get(index));
		}
	}

	@Override
	public int getAudioStreamCount() {
		return audioTracks.size();
	}

	@Override
	public int getCurrentAudioStream(int none) {
		return audioStream >= 0 ? audioStream : none;
	}

	@Override
	public String getAudioSreamName(int index) {
		return audioNames.get(index);
	}

	@Override
	public int getSubtitleCount(boolean includeHidden) {
		return subtitleTracks.size();
	}

	@Override
	public String getSubtitleName(int index) {
		return subtitleNames.get(index);
	}

	@Override
	public int getCurrentSubtitle(int none) {
		return subtitle >= 0 ? subtitle : none;
	}

	@Override
	public void setSubtitle(int index) {
		if (index >= 0 && index < subtitleTracks.size()) {
			subtitle = index;
			if (subtitleVisible) {
				select(subtitleTracks.get(index));
			}
		}
	}

	@Override
	public boolean getSubtitleVisible() {
		return subtitleVisible;
	}

	@Override
	public void setSubtitleVisible(boolean visible) {
		subtitleVisible = visible;
		if (prepared && subtitle >= 0 && !streamTracks) {
			try {
				if (visible) {
					mediaPlayer.selectTrack(subtitleTracks.get(subtitle));
				} else {
					mediaPlayer.deselectTrack(subtitleTracks.get(subtitle));
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public int getSubtitleSize() {
		return subtitleSize;
	}

	@Override
	public void setSubtitleSize(int size) {
		subtitleSize = size;
	}

	@Override
	public float getSubtitlePos() {
		return subtitlePos;
	}

	@Override
	public void setSubtitleBottom(int mode, float pos) {
		subtitlePos = pos;
	}

	@Override
	public int getSubtitleColor() {
		return subtitleColor;
	}

	@Override
	public void setSubtitleColor(int color) {
		subtitleColor = color;
	}

	@Override
	public float getSubTitleDelay() {
		return subtitleDelay;
	}

	@Override
	public void setSubTitleDelay(float delay) {
		subtitleDelay = delay;
	}

	@Override
	public void changeVideoSize(int size) {
		screenSize = size;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surface = holder;
		if (mediaPlayer != null) {
			mediaPlayer.setDisplay(holder);
		}
		if (surfaceListener != null) {
			surfaceListener.onSufaceCreate();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surface = null;
		if (mediaPlayer != null) {
			mediaPlayer.setDisplay(null);
		}
		if (surfaceListener != null) {
			surfaceListener.onSurfaceDestory();
		}
	}
}
