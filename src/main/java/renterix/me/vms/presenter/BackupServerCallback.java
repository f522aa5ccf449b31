/*
 * Applies a loaded backup server to a BackupController: its name goes into the server text, its
 * backup path into backupPath, and the server itself into UploadManager.
 */
package renterix.me.vms.presenter;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.upload.UploadManager;

/**
 * Shows the backup server's name and keeps its backup folder for the low disk check; the server
 * row is the way to pick another one.
 */
final class BackupServerCallback extends ResultCallback<ServerInfo> {
	final BackupController controller;

	BackupServerCallback(BackupController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		// A null result leaves the controller and UploadManager as they were.
		if (this.result == null) {
			return;
		}
		controller.serverNameText.setText(this.result.getName());
		controller.backupPath = this.result.getBackupPath();
		UploadManager.getInstance().setServer(this.result);
	}
}
