/*
 * Subclass it with onDownloadComplete and execute it from the main thread. doInBackground sends
 * one HEAD request to fullPath on a worker thread, and onPostExecute passes the length, with the
 * details given to the constructor, back on the main thread.
 */
package renterix.me.vms.common;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import renterix.me.core.model.ServerInfo;

/**
 * Asks the server of an HTTP (UPnP) file for its size off the main thread, then hands the size
 * (null when unknown) with the file's details to onDownloadComplete on the main thread.
 */
public abstract class AsyncDownloadTask extends AsyncTask<Void, Void, Long> {
	/**
	 * Milliseconds, used for both connecting and reading, so an unreachable server ends the task
	 * after about 10 s in each phase.
	 */
	private static final int TIMEOUT = 10000;
	private final String fileName;
	private final String protocolName;
	private final ServerInfo serverInfo;
	private final String fullPath;
	private final String serverId;

	protected AsyncDownloadTask(String fileName, String protocolName, ServerInfo serverInfo, String fullPath,
			String serverId) {
		this.fileName = fileName;
		this.protocolName = protocolName;
		this.serverInfo = serverInfo;
		this.fullPath = fullPath;
		this.serverId = serverId;
	}

	@Override
	protected Long doInBackground(Void... params) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(fullPath).openConnection();
			// HEAD returns only the headers, so the size is learnt without downloading the body.
			connection.setRequestMethod("HEAD");
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			long length = connection.getContentLengthLong();
			// A missing Content-Length gives -1, which is reported as null, the same as any I/O
			// failure.
			return length < 0 ? null : Long.valueOf(length);
		} catch (IOException e) {
			return null;
		} finally {
			// The connection is released on success and on failure alike.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(Long total) {
		onDownloadComplete(total, fileName, protocolName, fullPath, serverId);
	}

	protected abstract void onDownloadComplete(Long total, String fileName, String protocolName, String fullPath,
			String serverId);
}
