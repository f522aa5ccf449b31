package renterix.me.vms.upload;

import renterix.me.core.model.ServerInfo;

/**
 * The photo backup server and whether it is reachable: the splash screen sets it when discovery
 * finds the backup server, the backup screen reads the state (0 unreachable, 1 reachable).
 */
public final class UploadManager {
	private static final UploadManager INSTANCE = new UploadManager();

	private ServerInfo server;
	private int state;

	private UploadManager() {
	}

	public static UploadManager getInstance() {
		return INSTANCE;
	}

	public synchronized void setServer(ServerInfo server) {
		this.server = server;
	}

	public synchronized void setState(int state) {
		this.state = state;
	}

	public synchronized int getServiceState() {
		return state;
	}
}
