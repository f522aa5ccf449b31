package org.selvevel.download.job.model;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import org.selvevel.download.event.DownloadEvent;

import renterix.me.data.model.DownloadEntry;

/**
 * Fetches one URL over HTTP into the entry's save path. A file already partly there is resumed
 * with a Range request. Sizes, progress and status are written back into the entry as the
 * transfer goes, so a stored entry starts a new job where the last one was.
 */
public class FileDownloadJob extends DownloadJob {
	private static final int BUFFER_SIZE = 32 * 1024;

	private final DownloadEntry entry;
	private final String url;
	/** Percent of the file that was already on disk when the current run began. */
	private volatile int secondaryProgress;

	public FileDownloadJob(DownloadEntry entry, String url) {
		this.entry = entry;
		this.url = url;
		// A job that was running when the last one ended waits to be started again.
		status = entry.status == STATUS_RUNNING ? STATUS_WAITING : entry.status;
		subStatus = entry.subStatus;
	}

	public DownloadEntry getEntry() {
		return entry;
	}

	public String getUrl() {
		return url;
	}

	/** Bytes of the saved file on disk. */
	public long getFileSize() {
		return new File(entry.savePath).length();
	}

	public int getSecondaryProgress() {
		return secondaryProgress;
	}

	@Override
	public void run() {
		if (stopRequested) {
			stopped();
			return;
		}
		File file = new File(entry.savePath);
		status = STATUS_RUNNING;
		subStatus = 0;
		speed = 0;
		post(DownloadEvent.START_DOWNLOAD);
		HttpURLConnection conn = null;
		try {
			File dir = file.getAbsoluteFile().getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			long done = file.length();
			long total = entry.totalSize;
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (done > 0) {
				conn.setRequestProperty("Range", "bytes=" + done + "-");
			}
			int code = conn.getResponseCode();
			if (code == 416 && done > 0) {
				// The server has nothing past what is on disk: the file is complete.
				finished(done);
				return;
			}
			if (code == HttpURLConnection.HTTP_OK) {
				done = 0;
			} else if (code != HttpURLConnection.HTTP_PARTIAL) {
				fail(ERROR_SOURCE);
				return;
			}
			long length = conn.getContentLengthLong();
			if (length >= 0) {
				total = done + length;
				entry.totalSize = total;
			}
			if (dir != null && total > done && dir.getUsableSpace() < total - done) {
				fail(ERROR_NO_SPACE);
				return;
			}
			entry.downloadedSize = done;
			secondaryProgress = total > 0 ? (int) (100L * done / total) : 0;
			done = transfer(conn.getInputStream(), file, done);
			entry.downloadedSize = done;
			if (stopRequested) {
				stopped();
			} else if (length >= 0 && done < total) {
				fail(ERROR_NETWORK);
			} else {
				finished(done);
			}
		} catch (IOException e) {
			fail(e.getMessage() != null && e.getMessage().contains("ENOSPC") ? ERROR_NO_SPACE : ERROR_NETWORK);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Copies the body after the first done bytes of the file; reports progress once a second. */
	private long transfer(InputStream in, File file, long done) throws IOException {
		RandomAccessFile out = new RandomAccessFile(file, "rw");
		try {
			out.setLength(done);
			out.seek(done);
			byte[] buffer = new byte[BUFFER_SIZE];
			long windowStart = System.currentTimeMillis();
			long windowBytes = 0;
			int n;
			while (!stopRequested && (n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
				done += n;
				windowBytes += n;
				long now = System.currentTimeMillis();
				if (now - windowStart >= 1000) {
					speed = windowBytes * 1000 / (now - windowStart);
					windowStart = now;
					windowBytes = 0;
					entry.downloadedSize = done;
					post(DownloadEvent.UPDATE_DOWNLOAD);
				}
			}
		} finally {
			out.close();
			in.close();
		}
		return done;
	}

	private void finished(long size) {
		speed = 0;
		entry.downloadedSize = size;
		entry.totalSize = size;
		status = STATUS_FINISHED;
		post(DownloadEvent.DOWNLOAD_SUCCESS);
	}

	@Override
	protected void post(String action) {
		entry.status = status;
		entry.subStatus = subStatus;
		entry.progress = entry.totalSize > 0 ? (int) (100L * entry.downloadedSize / entry.totalSize) : 0;
		super.post(action);
	}

	@Override
	protected void removeFiles() {
		new File(entry.savePath).delete();
	}
}
