package org.selvevel.download.job.model;

import org.selvevel.download.event.DownloadEvent;
import org.selvevel.download.event.DownloadNotifier;

/**
 * A download that runs on its own thread and reports each change through DownloadNotifier, with
 * the job as the event's data. Status: 0 waiting, 1 running, 2 paused, 3 failed (the sub-status
 * tells why: 1 no space, 4 network, 5 source refused), 4 finished.
 */
public abstract class DownloadJob implements Runnable {
	public static final int STATUS_WAITING = 0;
	public static final int STATUS_RUNNING = 1;
	public static final int STATUS_PAUSED = 2;
	public static final int STATUS_FAILED = 3;
	public static final int STATUS_FINISHED = 4;

	public static final int ERROR_NO_SPACE = 1;
	public static final int ERROR_NETWORK = 4;
	public static final int ERROR_SOURCE = 5;

	protected volatile int status = STATUS_WAITING;
	protected volatile int subStatus;
	/** Bytes per second over the last second of transfer; 0 when not running. */
	protected volatile long speed;
	protected volatile boolean stopRequested;
	protected volatile boolean deleteRequested;
	private Thread thread;

	public int getStatus() {
		return status;
	}

	public int getSubStatus() {
		return subStatus;
	}

	public long getSpeed() {
		return speed;
	}

	/**
	 * Starts the job, or resumes it after a pause or failure. Does nothing while it still runs or
	 * once it was deleted.
	 */
	public synchronized void start() {
		if (deleteRequested || (thread != null && thread.isAlive())) {
			return;
		}
		stopRequested = false;
		status = STATUS_WAITING;
		subStatus = 0;
		thread = new Thread(this, "download");
		thread.start();
	}

	/** A stopped job waits to be started again, as the service starts waiting jobs in turn. */
	public void queue() {
		status = STATUS_WAITING;
	}

	/** A running job stops after the block in hand and reports itself paused. */
	public synchronized void pause() {
		if (status == STATUS_FINISHED) {
			return;
		}
		stopRequested = true;
		if (thread == null || !thread.isAlive()) {
			stopped();
		}
	}

	/** Stops the job and removes what it wrote, then reports "delete_download". */
	public synchronized void delete() {
		deleteRequested = true;
		stopRequested = true;
		if (thread == null || !thread.isAlive()) {
			stopped();
		}
	}

	/** Called once the job is no longer transferring after pause() or delete(). */
	protected void stopped() {
		speed = 0;
		if (deleteRequested) {
			removeFiles();
			post(DownloadEvent.DELETE_DOWNLOAD);
		} else {
			status = STATUS_PAUSED;
			post(DownloadEvent.UPDATE_DOWNLOAD);
		}
	}

	protected void fail(int reason) {
		speed = 0;
		status = STATUS_FAILED;
		subStatus = reason;
		post(DownloadEvent.WAITING_FAILED);
	}

	protected abstract void removeFiles();

	protected void post(String action) {
		DownloadNotifier.getInstance().notify(action, this);
	}
}
