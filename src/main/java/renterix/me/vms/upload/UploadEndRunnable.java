package renterix.me.vms.upload;

import android.os.Bundle;
import android.os.Message;

import java.util.List;

import renterix.me.data.model.BackupState;
import renterix.me.vms.lib.util.Logger;

/**
 * Uploads the list and records the outcome: status 3 when every picture went through, otherwise an
 * error status chosen from the service state.
 */
final class UploadEndRunnable
	implements Runnable
{
	final List pictures;
	final BackupPictureService service;

	UploadEndRunnable(BackupPictureService paramBackupPictureService, List paramList)
	{
		this.service = paramBackupPictureService;
		this.pictures = paramList;
	}

	public final void run()
	{
		if ((this.pictures != null) && (this.pictures.size() > 0))
		{
			Bundle localBundle = this.service.uploadAll(this.pictures, this.pictures.size());

			int i = localBundle.getInt("max_backup_num", 0);
			int j = localBundle.getInt("backuped_num", 0);

			BackupState localBackupState = new BackupState();
			// A max of 0 or any count mismatch is a failure. With 10 pictures and 8 backed up, 8
			// are stored as done and 2 as failed.
			if ((i == 0) || (i != j)) {
				Message localMessage1 = new Message();
				Bundle localBundle1 = new Bundle();
				// State 7 gives error 7 and status 6, state 8 gives error 8 and status 5, any
				// other gives 9 and status 4.
				switch (this.service.state) {
				case 7:
					localBundle1.putInt("backuped_error_info", 7);
					localBackupState.setStatus(6);
					break;
				case 8:
					localBundle1.putInt("backuped_error_info", 8);
					localBackupState.setStatus(5);
					break;
				default:
					localBundle1.putInt("backuped_error_info", 9);
					localBackupState.setStatus(4);
				}

				localBundle1.putInt("backuped_num", j);
				localBundle1.putInt("backuped_fail_num", this.pictures.size() - j);
				localBackupState.setBackupTime(this.service.backupStartTime);
				localBackupState.setBackupedNum(j);
				localBackupState.setFailedNum(this.pictures.size() - j);
				localBackupState.setServerId(this.service.lastId);
				Logger.debug(BackupPictureService.TAG + "-----updateState-----");
				// lastBackupTime comes from this server's stored state; above 0 that state is
				// updated, otherwise a new one is inserted.
				if (this.service.lastBackupTime > 0L)
					this.service.backupStateDao.update(localBackupState, this.service.lastId);
				else {
					this.service.backupStateDao.insert(localBackupState);
				}
				localMessage1.setData(localBundle1);
				localMessage1.what = (this.service.stopRequested ? 10 : 6);
				this.service.handler.sendMessage(localMessage1);
				Logger.debug(BackupPictureService.TAG + "==============upload end error============");
			} else {
				// The next run only picks up pictures newer than the start of this one.
				this.service.serverDao.updateLastBackupTime(this.service.lastId, this.service.backupStartTime);
				this.service.pictureDao.markBackupComplete(this.service.lastId);
				localBackupState.setBackupTime(this.service.backupStartTime);
				localBackupState.setBackupedNum(j);
				localBackupState.setServerId(this.service.lastId);
				localBackupState.setStatus(3);
				Logger.debug(BackupPictureService.TAG + "-----updateState-----");
				if (this.service.lastBackupTime > 0L)
					this.service.backupStateDao.update(localBackupState, this.service.lastId);
				else {
					this.service.backupStateDao.insert(localBackupState);
				}
				Bundle localBundle2 = new Bundle();
				localBundle2.putInt("max_backup_num", j);
				Message localMessage2 = new Message();
				localMessage2.setData(localBundle2);
				// Same rule as elsewhere: 10 replaces 4 when a stop is requested.
				localMessage2.what = (!this.service.stopRequested ? 4 : 10);
				this.service.handler.sendMessage(localMessage2);
			}
			Logger.debug(BackupPictureService.TAG + "==============upload end============" + j);
		}
	}
}
