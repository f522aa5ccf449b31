/*
 * Keeps one process-wide ServerInfo for the photo backup, replaced as a whole by setServerInfo
 * under the instance's lock.
 */
package renterix.me.vms.upload;

import renterix.me.core.model.ServerInfo;

/**
 * The server the running photo backup sends to.
 */
final class BackupServerHolder {
	private static final BackupServerHolder INSTANCE = new BackupServerHolder();

	private ServerInfo serverInfo;

	private BackupServerHolder() {
	}

	static BackupServerHolder getInstance() {
		return INSTANCE;
	}

	synchronized void setServerInfo(ServerInfo serverInfo) {
		this.serverInfo = serverInfo;
	}
}
