package org.selvevel.download.event;

/**
 * One change of a download job, sent to every DownloadListener. The data is the job concerned.
 */
public final class DownloadEvent {
	public static final String START_DOWNLOAD = "start_download";
	public static final String UPDATE_DOWNLOAD = "update_download";
	public static final String DOWNLOAD_SUCCESS = "download_success";
	public static final String WAITING_FAILED = "waiting_failed";
	public static final String DELETE_DOWNLOAD = "delete_download";

	private final String action;
	private final Object data;

	public DownloadEvent(String action, Object data) {
		this.action = action;
		this.data = data;
	}

	public String getAction() {
		return action;
	}

	public Object getData() {
		return data;
	}
}
