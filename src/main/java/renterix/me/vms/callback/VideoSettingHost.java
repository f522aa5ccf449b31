/*
 * Gives each settings page what the player passed in and the shared VideoSettingController,
 * without the page knowing the dialog class.
 */
package renterix.me.vms.callback;

import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode.OnlineSubtitleListFileList;

import renterix.me.vms.presenter.VideoSettingController;

/**
 * The player settings dialog as its pages see it: the values the player handed over, the
 * playback's settings controller, and page switching (1 back, 3 external subtitle, 4 online
 * subtitles, 5 files of one online result, 7 subtitle appearance).
 */
public interface VideoSettingHost {
	int getDecodeType();

	String getQualityList();

	int getMediaType();

	String getResolution();

	/**
	 * page is one of the numbers listed above; the pages call this to move between each other.
	 */
	void showPage(int page);

	VideoSettingController getSession();

	int getVideoSize();

	void setVideoSize(int videoSize);

	String getBitrate();

	/**
	 * Keeps the online search results on the host, so the results page (5) can read them after
	 * showPage switches to it.
	 */
	void setOnlineSubtitles(List<OnlineSubtitleListFileList> onlineSubtitles);

	List<OnlineSubtitleListFileList> getOnlineSubtitles();
}
