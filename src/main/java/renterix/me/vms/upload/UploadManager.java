/*
 * Holds one process-wide backup server and its reachability state, read and written under the
 * instance's lock, plus a static lookup of saved servers by id.
 */
package renterix.me.vms.upload;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.lib.util.ServerManager;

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

	/** The saved server with the given backup server id (pref "renterix.me.backup.server.id"), or null. */
	public static ServerInfo findServer(long id) {
		// Saved ids are strings, so the number becomes its decimal text first; e.g. 12 matches
		// only a server whose id is "12".
		String key = String.valueOf(id);
		for (ServerInfo server : ServerManager.getInstance().getServers()) {
			// Calling equals on key keeps a server with a null id from throwing; the first match
			// wins.
			if (key.equals(server.getId())) {
				return server;
			}
		}
		return null;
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
