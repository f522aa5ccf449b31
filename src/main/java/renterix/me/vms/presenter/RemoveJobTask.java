/*
 * Worker-thread store step of a bulk delete: under the shared lock it saves the job for type 1
 * lists or deletes its record for type 0, then posts a list refresh.
 */
package renterix.me.vms.presenter;

import org.selvevel.download.job.model.FileDownloadJob;

final class RemoveJobTask implements Runnable {

	final MobileSyncController controller;
	final FileDownloadJob job;

	RemoveJobTask(MobileSyncController controller, FileDownloadJob job) {
		this.controller = controller;
		this.job = job;
	}

	@Override
	public void run() {
		synchronized (controller.lock) {
			if (controller.mType == 1) {
				controller.updateJob(job);
			} else if (controller.mType == 0) {
				controller.deleteJob(job);
			}
			controller.refreshAdapter();
		}
	}

}
