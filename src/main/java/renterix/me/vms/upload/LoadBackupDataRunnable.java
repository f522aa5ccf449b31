/*
 * Prepares a backup run for the last used server. It loads the server record, copies its host,
 * port and backup path into the service and records the start time. It then collects pictures
 * newer than the last backup that are not yet backed up and passes them to checkBackup. A lastId
 * of 0 sets state -1, and a missing server record does nothing.
 */
package renterix.me.vms.upload;

import android.os.Message;

import java.util.List;

import renterix.me.data.model.BackupState;
import renterix.me.core.model.ServerInfo;
import renterix.me.vms.lib.util.Logger;

final class LoadBackupDataRunnable
	implements Runnable
{
	final BackupPictureService service;

	LoadBackupDataRunnable(BackupPictureService backupService)
	{
		this.service = backupService;
	}

	public final void run()
	{
		Logger.debug(BackupPictureService.TAG + "=========getBackupDatas start===========");
		Logger.debug(BackupPictureService.TAG + "=========lastID===========" + this.service.lastId);
		if (this.service.lastId != 0L)
		{
			ServerInfo server = this.service.serverDao.getServer(this.service.lastId);
			if (server != null) {
				BackupServerHolder.getInstance().setServerInfo(server);
				// backupStartTime is later saved as the server's last backup time when a run
				// completes.
				this.service.backupStartTime = System.currentTimeMillis();
				BackupState backupState = this.service.backupStateDao.getState(this.service.lastId);
				// A lastBackupTime of 0 means no stored state row, so UploadEndRunnable inserts a
				// row instead of updating one.
				this.service.lastBackupTime = (backupState == null ? 0L : backupState.getBackupTime());
				this.service.currentHost = server.getHost();
				this.service.currentPort = server.getPort();
				this.service.currentBackupPath = server.getBackupPath();
				Logger.debug(BackupPictureService.TAG + "host " + this.service.currentHost + "currentBackupPath" + this.service.currentBackupPath);
				long lastBackupMillis = server.getLastBackupTime();
				// start over when no backup is recorded for this server
				if ((lastBackupMillis != 0L) && 
					(this.service.pictureDao.countBackups(this.service.currentHost, this.service.currentPort) <= 0)) {
					lastBackupMillis = 0L;
					this.service.serverDao.updateLastBackupTime(this.service.lastId, 0L);
				}

				List backedUpPaths = this.service.pictureDao.getBackupEntries(this.service.lastId);
				// The stored time is in milliseconds and is divided by 1000 for the query; 1500000
				// ms becomes 1500.
				List pictures = this.service.pictureDao.getPicturesSince(lastBackupMillis / 1000L, backedUpPaths);
				List uploadPaths = this.service.pictureDao.getUploadPaths();

				Message message = new Message();
				// With no pictures, the state is set to 4 directly and no handler message is sent.
				if (pictures.size() == 0) {
					this.service.state = 4;
				} else {
					// Message 1 only makes UploadHandler set state 1; checkBackup is then called
					// from this thread.
					message.what = (this.service.stopRequested ? 10 : 1);
					message.obj = pictures;
					this.service.handler
					.sendMessage(message);

					if (!this.service.stopRequested) {
						this.service.checkBackup(pictures, uploadPaths);
					}
				}

				Logger.debug(BackupPictureService.TAG + "=========getBackupDatas end=========== \r\n" + (pictures == null ? null : Integer.valueOf(pictures.size())));
			}
		} else {
			this.service.state = -1;
		}
	}
}
