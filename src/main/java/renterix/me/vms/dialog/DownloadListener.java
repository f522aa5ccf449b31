/*
 * Implemented by the detail screen. startDownload carries the user's picks, and zoomOut and zoomIn
 * come as a pair around the dialog's time on screen.
 */
package renterix.me.vms.dialog;

/**
 * Told by DetailDownloadDialog when the user starts a download with the chosen quality, audio
 * track and subtitle, and when the dialog shows (the detail layout zooms out) and goes (it zooms
 * back in).
 */
public interface DownloadListener {

	void startDownload(String quality, int audioId, boolean subtitleByPath, String subtitlePath, int subtitleId,
			long size);

	void zoomOut();

	void zoomIn();
}
