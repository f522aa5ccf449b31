/*
 * Receives progress codes from the backup workers on the handler's thread and sets the service
 * state for each one. Code 0 starts a backup, 2 uploads the given list, 3 updates progress and 4
 * finishes. Code 6 shows an error and cancels the notification, and 10 marks the run stopped and
 * releases the thread waiting in UploadWaitRunnable.
 */
package renterix.me.vms.upload;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.List;

import renterix.me.vms.lib.util.Logger;

final class UploadHandler extends Handler
{
	final BackupPictureService service;

	UploadHandler(BackupPictureService backupService) {
		this.service = backupService;
	}

	public final void handleMessage(Message msg)
	{
		switch (msg.what) {
		case 0:
			this.service.state = 0;
			this.service.startBackup();
			break;
		case 1:
			this.service.state = 1;
			break;
		case 2:
			this.service.state = 2;

			if (!this.service.stopRequested) {
				List pictures = (List)msg.obj;
				this.service.uploadPictures(pictures);
				this.service.onUploadStarted();
				Logger.info(BackupPictureService.TAG + "=======upload=======");
			}
			break;
		case 3:
			this.service.state = 3;

			if (!this.service.stopRequested) {
				Bundle progressData = msg.getData();
				int maxBackupNum = progressData.getInt("max_backup_num", 0);
				int backedUpNum = progressData.getInt("backuped_num", 0);
				this.service.updateProgress(maxBackupNum, backedUpNum);
			}

			break;
		case 4:
			this.service.state = 4;

			Bundle finishData = msg.getData();
			int backedUpCount = finishData.getInt("max_backup_num", 0);
			this.service.onUploadFinished(backedUpCount);
			break;
		case 5:
			// Code 5, nothing to upload, sets state 4 like a finish but does not call
			// onUploadFinished.
			this.service.state = 4;
			break;
		case 10:
			this.service.state = 4;
			Logger.warn(BackupPictureService.TAG + "=======MSG_RUN_STOP=======");

			// wake up the thread that waits for the upload to stop
			new Thread(new UploadNotifyRunnable(this))
			.start();
			break;
		case 6:
			this.service.state = 6;

			// An error is shown only when no stop was requested; getInt returns 0 when the Bundle
			// lacks backuped_error_info, as in the error messages from CheckBackupRunnable.
			if (!this.service.stopRequested) {
				Bundle errorData = msg.getData();
				int errorInfo = errorData.getInt("backuped_error_info");
				BackupPictureService.showError(errorInfo);
				this.service.notificationManager.cancel(988867668);
				Logger.warn(BackupPictureService.TAG + "=======error=======");
			}
			break;
		}
	}
}
