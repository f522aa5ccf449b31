/*
 * Runs on its own thread, clears the shared waitLock flag to "false" and notifies one waiter under
 * its monitor, which lets UploadWaitRunnable leave its wait loop.
 */
package renterix.me.vms.upload;

import renterix.me.vms.lib.util.Logger;

final class UploadNotifyRunnable
	implements Runnable
{
	final UploadHandler handler;

	UploadNotifyRunnable(UploadHandler paramUploadHandler)
	{
		this.handler = paramUploadHandler;
	}

	public final void run() {
		synchronized (this.handler.service.waitLock)  {
			this.handler.service.waitLock[0] = "false";
			this.handler.service.waitLock.notify();
			Logger.debug(BackupPictureService.TAG + "upload notifyAll");
		}
	}
}
