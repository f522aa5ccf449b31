/*
 * Worker-thread task that, holding the controller's shared lock, writes one job back to the store
 * through updateJob.
 */
package renterix.me.vms.presenter;

import org.selvevel.download.job.model.FileDownloadJob;

final class UpdateJobTask implements Runnable {
	final MobileSyncController controller;
	final FileDownloadJob job;

	UpdateJobTask(MobileSyncController controller, FileDownloadJob job) {
		this.controller = controller;
		this.job = job;
	}
	
	@Override
	public void run() {
		synchronized (controller.lock) {
			controller.updateJob(job);
		}
	}
}
