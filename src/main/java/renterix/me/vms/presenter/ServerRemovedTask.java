package renterix.me.vms.presenter;

import cn.goland.newssdp.NewSsdp;

import renterix.me.vms.upload.UploadManager;

/**
 * Discovery lost a server: when it is the backup server, it is marked unreachable and the backup
 * status is shown again.
 */
final class ServerRemovedTask implements Runnable {
	final BackupController controller;
	final NewSsdp.SStateInfo info;

	ServerRemovedTask(BackupController controller, NewSsdp.SStateInfo info) {
		this.controller = controller;
		this.info = info;
	}

	@Override
	public final void run() {
		if (ServerFoundTask.isBackupServer(info)) {
			UploadManager.getInstance().setState(0);
			controller.refreshUploadStatus();
		}
	}
}
