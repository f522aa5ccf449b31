/*
 * Runs when discovery reports a server. If that server is the stored backup server, it sets
 * UploadManager's state and has the BackupController redraw the backup status. ServerRemovedTask
 * reuses the same match and redraw with a different state. The match compares uuids when both
 * sides have one, and host addresses otherwise.
 */
package renterix.me.vms.presenter;

import cn.goland.newssdp.NewSsdp;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.common.PrefsHelper;
import renterix.me.vms.upload.UploadManager;

/**
 * Discovery found a server: when it is the backup server, it is marked reachable (upload state 1)
 * and the backup status is shown again.
 */
class ServerFoundTask implements Runnable {
	final BackupController controller;
	final NewSsdp.SStateInfo info;
	private final int state;

	ServerFoundTask(BackupController controller, NewSsdp.SStateInfo info) {
		// The found-server case uses state 1 by default.
		this(controller, info, 1);
	}

	ServerFoundTask(BackupController controller, NewSsdp.SStateInfo info, int state) {
		this.controller = controller;
		this.info = info;
		this.state = state;
	}

	@Override
	public final void run() {
		if (isBackupServer(info)) {
			UploadManager.getInstance().setState(state);
			controller.refreshUploadStatus();
		}
	}

	/** Whether the found or lost server is the backup server (same uuid, or same address). */
	static boolean isBackupServer(NewSsdp.SStateInfo info) {
		// The stored backup server id falls back to 0 when none is saved. A null server from
		// findServer, or a null info, means no match.
		ServerInfo server = UploadManager.findServer(PrefsHelper.getInt("renterix.me.backup.server.id", 0));
		if (server == null || info == null) {
			return false;
		}
		// The uuid decides when both sides have one, so a backup server whose address changed
		// still matches, and another server on the same address does not.
		if (server.getUuid() != null && info.device_uuid_ != null) {
			return server.getUuid().equals(info.device_uuid_);
		}
		// This address fallback applies when either uuid is missing. A null discovered address
		// never matches.
		return info.service_hostip_ != null && info.service_hostip_.equals(server.getHost());
	}
}
