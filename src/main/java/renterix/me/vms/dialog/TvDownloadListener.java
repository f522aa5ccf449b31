/*
 * Implemented by the TV show screen; onDialogShow and onDialogDismiss come as a pair around the
 * dialog's time on screen.
 */
package renterix.me.vms.dialog;

import java.util.List;

import jsonrpc.api.call.model.VideoModel;

/**
 * Told by TvDownloadDialog when the user starts downloading the chosen episodes in the chosen
 * quality, and when the dialog shows and goes.
 */
public interface TvDownloadListener {

	void onStartDownload(String quality, long totalSize, List<VideoModel.EpisodeDetail> episodes);

	void onDialogShow();

	void onDialogDismiss();
}
