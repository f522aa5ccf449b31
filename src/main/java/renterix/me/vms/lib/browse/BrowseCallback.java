/*
 * Listener for BrowseManager, where type is one of its two constants and info is the server the
 * search saw or lost.
 */
package renterix.me.vms.lib.browse;

import cn.goland.newssdp.NewSsdp;

/**
 * Told by BrowseManager of the servers the SSDP search finds ("refresh.find.vmsserver") or no longer
 * finds ("refresh.remove.vmsserver"). Called on the search thread.
 */
public interface BrowseCallback {
	void onServerStateChanged(String type, NewSsdp.SStateInfo info);
}
