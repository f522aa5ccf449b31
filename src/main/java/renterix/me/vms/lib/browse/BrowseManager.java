/*
 * Keeps a process-wide list of listeners and calls each one in turn when NewSsdpService reports a
 * found or lost server.
 */
package renterix.me.vms.lib.browse;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.goland.newssdp.NewSsdp;

/**
 * Hands the servers NewSsdpService finds or loses to every registered BrowseCallback.
 */
public final class BrowseManager {
	public static final String FIND_SERVER = "refresh.find.vmsserver";
	public static final String REMOVE_SERVER = "refresh.remove.vmsserver";

	private static final BrowseManager INSTANCE = new BrowseManager();

	/**
	 * The list is copy-on-write, so listeners can be added or removed while notifyServer walks it
	 * on the search thread; each walk sees the list as it was when it began.
	 */
	private final List<BrowseCallback> callbacks = new CopyOnWriteArrayList<BrowseCallback>();

	private BrowseManager() {
	}

	public static BrowseManager getInstance() {
		return INSTANCE;
	}

	public void addCallback(BrowseCallback callback) {
		if (callback != null && !callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void removeCallback(BrowseCallback callback) {
		callbacks.remove(callback);
	}

	/** type is FIND_SERVER or REMOVE_SERVER. */
	void notifyServer(String type, NewSsdp.SStateInfo info) {
		for (BrowseCallback callback : callbacks) {
			callback.onServerStateChanged(type, info);
		}
	}
}
