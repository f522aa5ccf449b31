/*
 * Restarts backup: it sets the waitLock flag and stopRequested, quits the current BackupWorker,
 * then waits on waitLock until UploadNotifyRunnable clears the flag after handler code 10. It then
 * clears stopRequested, obtains a new worker, reloads the last server id and sends code 0.
 */
package renterix.me.vms.upload;

import renterix.me.vms.lib.util.Logger;

final class UploadWaitRunnable
	implements Runnable
{
	final BackupPictureService service;

	UploadWaitRunnable(BackupPictureService paramBackupPictureService)
	{
		this.service = paramBackupPictureService;
	}

	public final void run()
	{
		this.service.waitLock[0] = "true";
		this.service.stopRequested = true;
		BackupWorker.quit();

		Logger.debug(BackupPictureService.TAG + "quit");
		// wait until the running upload has stopped, then start a new backup
		synchronized (this.service.waitLock) {
			// The flag is checked again after every wakeup or interrupt, so only a cleared flag
			// ends the wait.
			while ("true".equals(this.service.waitLock[0])) {
				try {
					Logger.debug(BackupPictureService.TAG + "upload wait");
					this.service.waitLock.wait();
				} catch (InterruptedException localInterruptedException) {
					localInterruptedException.printStackTrace();
				}
			}
			Logger.debug(BackupPictureService.TAG + "upload");
			this.service.stopRequested = false;
			this.service.worker = BackupWorker.obtain();
			this.service.lastId = BackupPictureService.getLastServerId();
			this.service.handler.sendEmptyMessage(0);
		}
	}
}
