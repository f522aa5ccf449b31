/*
 * Uploads the given pictures with the service's uploadAll and records the outcome. Full success
 * saves the start time as the server's last backup time, marks the backup complete, stores status
 * 3 and sends code 4. Anything less stores a failure status and sends code 6. Both paths update
 * the stored state when lastBackupTime is above 0 and insert it otherwise, and send 10 instead
 * when a stop was requested. A null or empty list does nothing.
 */
package renterix.me.vms.upload;

import android.os.Bundle;
import android.os.Message;

import java.util.List;

import renterix.me.data.model.BackupState;
import renterix.me.vms.lib.util.Logger;

final class UploadEndRunnable
	implements Runnable
{
	final List pictures;
	final BackupPictureService service;

	UploadEndRunnable(BackupPictureService backupService, List picturesToUpload)
	{
		this.service = backupService;
		this.pictures = picturesToUpload;
	}

	public final void run()
	{
		if ((this.pictures != null) && (this.pictures.size() > 0))
		{
			Bundle uploadResult = this.service.uploadAll(this.pictures, this.pictures.size());

			int maxBackupNum = uploadResult.getInt("max_backup_num", 0);
			int backedUpNum = uploadResult.getInt("backuped_num", 0);

			BackupState backupState = new BackupState();
			// Success needs a nonzero max count equal to the backed-up count: 10 of 10 succeeds,
			// while 9 of 10 and 0 of 0 both fail.
			if ((maxBackupNum == 0) || (maxBackupNum != backedUpNum)) {
				Message errorMessage = new Message();
				Bundle errorData = new Bundle();
				// The service state chooses the error: state 7 maps to info 7 and status 6, state
				// 8 to info 8 and status 5, and any other state to info 9 and status 4.
				switch (this.service.state) {
				case 7:
					errorData.putInt("backuped_error_info", 7);
					backupState.setStatus(6);
					break;
				case 8:
					errorData.putInt("backuped_error_info", 8);
					backupState.setStatus(5);
					break;
				default:
					errorData.putInt("backuped_error_info", 9);
					backupState.setStatus(4);
				}

				errorData.putInt("backuped_num", backedUpNum);
				// Failures are counted against the list size, not maxBackupNum: 10 pictures with 7
				// backed up gives 3 failed.
				errorData.putInt("backuped_fail_num", this.pictures.size() - backedUpNum);
				backupState.setBackupTime(this.service.backupStartTime);
				backupState.setBackupedNum(backedUpNum);
				backupState.setFailedNum(this.pictures.size() - backedUpNum);
				backupState.setServerId(this.service.lastId);
				Logger.debug(BackupPictureService.TAG + "-----updateState-----");
				if (this.service.lastBackupTime > 0L)
					this.service.backupStateDao.update(backupState, this.service.lastId);
				else {
					this.service.backupStateDao.insert(backupState);
				}
				errorMessage.setData(errorData);
				errorMessage.what = (this.service.stopRequested ? 10 : 6);
				this.service.handler.sendMessage(errorMessage);
				Logger.debug(BackupPictureService.TAG + "==============upload end error============");
			} else {
				this.service.serverDao.updateLastBackupTime(this.service.lastId, this.service.backupStartTime);
				this.service.pictureDao.markBackupComplete(this.service.lastId);
				backupState.setBackupTime(this.service.backupStartTime);
				backupState.setBackupedNum(backedUpNum);
				backupState.setServerId(this.service.lastId);
				backupState.setStatus(3);
				Logger.debug(BackupPictureService.TAG + "-----updateState-----");
				if (this.service.lastBackupTime > 0L)
					this.service.backupStateDao.update(backupState, this.service.lastId);
				else {
					this.service.backupStateDao.insert(backupState);
				}
				Bundle doneData = new Bundle();
				// On success the backed-up count is sent under max_backup_num, the key that
				// UploadHandler reads for code 4.
				doneData.putInt("max_backup_num", backedUpNum);
				Message doneMessage = new Message();
				doneMessage.setData(doneData);
				doneMessage.what = (!this.service.stopRequested ? 4 : 10);
				this.service.handler.sendMessage(doneMessage);
			}
			Logger.debug(BackupPictureService.TAG + "==============upload end============" + backedUpNum);
		}
	}
}
