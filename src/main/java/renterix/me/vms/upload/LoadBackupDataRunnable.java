package renterix.me.vms.upload;

import android.os.Message;

import java.util.List;

import renterix.me.data.model.BackupState;
import renterix.me.core.model.ServerInfo;
import renterix.me.vms.lib.util.Logger;

/**
 * Loads the pictures to back up for server lastId and passes them to checkBackup.
 */
final class LoadBackupDataRunnable
	implements Runnable
{
	final BackupPictureService service;

	LoadBackupDataRunnable(BackupPictureService paramBackupPictureService)
	{
		this.service = paramBackupPictureService;
	}

	public final void run()
	{
		Logger.debug(BackupPictureService.TAG + "=========getBackupDatas start===========");
		Logger.debug(BackupPictureService.TAG + "=========lastID===========" + this.service.lastId);
		// lastId 0 means no server is chosen: state -1, nothing loaded.
		if (this.service.lastId != 0L)
		{
			ServerInfo localServerInfo1 = this.service.serverDao.getServer(this.service.lastId);
			// An unknown server id sends no message and leaves state unchanged.
			if (localServerInfo1 != null) {
				BackupServerHolder.getInstance().setServerInfo(localServerInfo1);
				this.service.backupStartTime = System.currentTimeMillis();
				BackupState localBackupState = this.service.backupStateDao.getState(this.service.lastId);
				this.service.lastBackupTime = (localBackupState == null ? 0L : localBackupState.getBackupTime());
				this.service.currentHost = localServerInfo1.getHost();
				this.service.currentPort = localServerInfo1.getPort();
				this.service.currentBackupPath = localServerInfo1.getBackupPath();
				Logger.debug(BackupPictureService.TAG + "host " + this.service.currentHost + "currentBackupPath" + this.service.currentBackupPath);
				// Stored in milliseconds and passed below in seconds, e.g. 1500000 gives 1500.
				long l = localServerInfo1.getLastBackupTime();
				// start over when no backup is recorded for this server
				if ((l != 0L) && 
					(this.service.pictureDao.countBackups(this.service.currentHost, this.service.currentPort) <= 0)) {
					l = 0L;
					this.service.serverDao.updateLastBackupTime(this.service.lastId, 0L);
				}

				List localList = this.service.pictureDao.getBackupEntries(this.service.lastId);
				List localList1 = this.service.pictureDao.getPicturesSince(l / 1000L, localList);
				List localList2 = this.service.pictureDao.getUploadPaths();

				Message localMessage = new Message();
				// With no pictures, state 4 is set directly and no message is sent, so checkBackup
				// does not run.
				if (localList1.size() == 0) {
					this.service.state = 4;
				} else {
					// Message 1 only sets state; checkBackup is skipped when a stop is pending.
					localMessage.what = (this.service.stopRequested ? 10 : 1);
					localMessage.obj = localList1;
					this.service.handler
					.sendMessage(localMessage);

					if (!this.service.stopRequested) {
						this.service.checkBackup(localList1, localList2);
					}
				}

				Logger.debug(BackupPictureService.TAG + "=========getBackupDatas end=========== \r\n" + (localList1 == null ? null : Integer.valueOf(localList1.size())));
			}
		} else {
			this.service.state = -1;
		}
	}
}
