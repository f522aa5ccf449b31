/*
 * Steps queued through one instance run one after another, in the order given. A caller still
 * holding an instance after quit has its steps dropped by execute.
 */
package renterix.me.vms.upload;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one background thread the photo backup runs its steps on. quit() drops the steps not yet
 * started and lets the running one finish; obtain() gives a live worker, making a new one after a
 * quit.
 */
final class BackupWorker {
	/**
	 * Guarded by the class lock through obtain and quit; null after a quit until the next obtain.
	 */
	private static BackupWorker current;

	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	private BackupWorker() {
	}

	static synchronized BackupWorker obtain() {
		if (current == null) {
			current = new BackupWorker();
		}
		return current;
	}

	static synchronized void quit() {
		if (current != null) {
			// shutdown lets the executor finish the tasks already handed to it and refuses new
			// ones; its thread ends after them.
			current.executor.shutdown();
			current = null;
		}
	}

	/** Steps given after a quit are dropped. */
	void execute(Runnable step) {
		// Checking first avoids the RejectedExecutionException that execute throws after shutdown.
		if (!executor.isShutdown()) {
			executor.execute(step);
		}
	}
}
