/*
 * Implemented by the screen that starts playback; null means play on this phone rather than on a
 * server.
 */
package renterix.me.vms.dialog;

import renterix.me.core.model.ServerInfo;

/**
 * Told which play target was picked in QualityDialog: a server, or null for this phone.
 */
public interface ServerSelectListener {
	void onServerSelected(ServerInfo server);
}
