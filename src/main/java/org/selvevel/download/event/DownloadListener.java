package org.selvevel.download.event;

public interface DownloadListener {
	void onDownloadEvent(DownloadEvent event);
}
