// Stand-in for the JSON-RPC client library's "VidOnMe" calls (jsonrpc.api): libraries, source folders, client state,
// server info, upgrade state, play URL and play info, history, subtitles.
package jsonrpc.api.call;

import java.util.List;

import jsonrpc.api.call.model.SourceModel;
import jsonrpc.api.call.model.VidOnMeMode;
import jsonrpc.api.call.model.VideoModel;
import jsonrpc.api.model.HistoryRecordPage;

public final class VidOnMe {

	private VidOnMe() {
	}

	public static class GetLibraries extends AbstractCall<VidOnMeMode.MediaLibrary> {
		public GetLibraries(String deviceId) {
			super(VidOnMeMode.MediaLibrary.class);
			put("deviceId", deviceId);
		}

		@Override
		public String getName() {
			return "VidOnMe.GetLibraries";
		}
	}

	public static class AddPathToLibrary extends AbstractCall<Boolean> {
		public AddPathToLibrary(int libraryType, String path) {
			super(Boolean.class);
			put("libraryType", libraryType);
			put("path", path);
		}

		@Override
		public String getName() {
			return "VidOnMe.AddPathToLibrary";
		}
	}

	public static class StartScan extends AbstractCall<Boolean> {
		public StartScan(int type) {
			super(Boolean.class);
			put("type", type);
		}

		@Override
		public String getName() {
			return "VidOnMe.StartScan";
		}
	}

	/** The folders and files below sourceUri; "/" gives the drives. */
	public static class GetDirectory extends AbstractCall<SourceModel.SourceDirectoryResult> {
		public GetDirectory(String deviceId, String sourceUri) {
			super(SourceModel.SourceDirectoryResult.class);
			put("deviceId", deviceId);
			put("directory", sourceUri);
		}

		@Override
		public String getName() {
			return "VidOnMe.GetDirectory";
		}
	}

	/** The drives with their space. */
	public static class GetDriveSpace extends AbstractCall<SourceModel.FileItem> {
		public GetDriveSpace() {
			super(SourceModel.FileItem.class);
		}

		@Override
		public String getName() {
			return "VidOnMe.GetDriveSpace";
		}
	}

	public static class PackageVMSLog extends AbstractCall<VidOnMeMode.PackageLogModel> {
		public PackageVMSLog() {
			super(VidOnMeMode.PackageLogModel.class);
		}

		@Override
		public String getName() {
			return "VidOnMe.PackageVMSLog";
		}
	}

	public static class GetServerLogPath extends AbstractCall<String> {
		public GetServerLogPath() {
			super(String.class);
		}

		@Override
		public String getName() {
			return "VidOnMe.GetServerLogPath";
		}
	}

	public static class GetClientState extends AbstractCall<VidOnMeMode.ClientState> {
		public GetClientState(String deviceId) {
			super(VidOnMeMode.ClientState.class);
			put("deviceId", deviceId);
		}

		@Override
		public String getName() {
			return "VidOnMe.GetClientState";
		}
	}

	public static class SetClientState extends AbstractCall<Boolean> {
		public SetClientState(String deviceId, String stateValue) {
			super(Boolean.class);
			put("deviceId", deviceId);
			put("state", stateValue);
		}

		@Override
		public String getName() {
			return "VidOnMe.SetClientState";
		}
	}

	public static class GetServerInfoV2 extends AbstractCall<VidOnMeMode.ServerInfoV2> {
		public GetServerInfoV2(String user) {
			super(VidOnMeMode.ServerInfoV2.class);
			put("user", user);
		}

		@Override
		public String getName() {
			return "VidOnMe.GetServerInfoV2";
		}
	}

	public static class GetUpgradeState extends AbstractCall<VidOnMeMode.UpgradeState> {
		public GetUpgradeState() {
			super(VidOnMeMode.UpgradeState.class);
		}

		@Override
		public String getName() {
			return "VidOnMe.GetUpgradeState";
		}
	}

	/** The URL the server streams a file at. */
	public static class GetPlayUrl extends AbstractCall<String> {
		public GetPlayUrl(String file) {
			super(String.class);
			put("file", file);
		}

		@Override
		public String getName() {
			return "VidOnMe.GetPlayUrl";
		}
	}

	/** History records start..end (end exclusive), newest first. */
	public static class GetHistory extends AbstractCall<HistoryRecordPage> {
		public GetHistory(int start, int end) {
			super(HistoryRecordPage.class);
			put("start", start);
			put("end", end);
		}

		@Override
		public String getName() {
			return "VidOnMe.GetHistory";
		}
	}

	/** Records that a file was played up to positionSeconds. */
	public static class AddHistory extends AbstractCall<Boolean> {
		public AddHistory(String file, int positionSeconds) {
			super(Boolean.class);
			put("file", file);
			put("position", positionSeconds);
		}

		@Override
		public String getName() {
			return "VidOnMe.AddHistory";
		}
	}

	public static class DelHistory extends AbstractCall<Boolean> {
		public DelHistory(List<Integer> fileIds) {
			super(Boolean.class);
			put("fileIds", fileIds);
		}

		@Override
		public String getName() {
			return "VidOnMe.DelHistory";
		}
	}

	public static class ClearHistory extends AbstractCall<Boolean> {
		public ClearHistory() {
			super(Boolean.class);
		}

		@Override
		public String getName() {
			return "VidOnMe.ClearHistory";
		}
	}

	/** The last played episode of a TV show: e = season, b = episode id. */
	public static class GetLastPlayedFile extends AbstractCall<VideoModel.LastPlayedFile> {
		public GetLastPlayedFile(int tvShowId) {
			super(VideoModel.LastPlayedFile.class);
			put("tvShowId", tvShowId);
		}

		@Override
		public String getName() {
			return "VidOnMe.GetLastPlayedFile";
		}
	}

	/**
	 * Fetches subtitle url (an entry of online subtitle list index) onto the server, beside the file listUrl plays; the
	 * result is the subtitle's path there.
	 */
	public static class DownloadSubtitle extends AbstractCall<String> {
		public DownloadSubtitle(int index, String name, String url, String listUrl) {
			super(String.class);
			put("index", index);
			put("name", name);
			put("url", url);
			put("listUrl", listUrl);
		}

		@Override
		public String getName() {
			return "VidOnMe.DownloadSubtitle";
		}
	}

	/** How the server would play a file for these subtitle and audio languages and this screen ("HxW"). */
	public static class GetPlayInfo extends AbstractCall<VidOnMeMode.PlayInfo> {
		public GetPlayInfo(String file, String subLang, String audioLang, String screen, String logDir) {
			super(VidOnMeMode.PlayInfo.class);
			put("file", file);
			put("subLang", subLang);
			put("audioLang", audioLang);
			put("screen", screen);
			put("logDir", logDir);
		}

		@Override
		public String getName() {
			return "VidOnMe.GetPlayInfo";
		}
	}

	/** Subtitles found online for a file (null: what the server plays). */
	public static class GetOnlineSubtitles extends AbstractCall<VidOnMeMode.OnlineSubtitleList> {
		public GetOnlineSubtitles(String file) {
			super(VidOnMeMode.OnlineSubtitleList.class);
			put("file", file);
		}

		@Override
		public String getName() {
			return "VidOnMe.GetOnlineSubtitles";
		}
	}
}
