package org.selvevel.lib.upnp;

import org.jupnp.model.meta.Device;

import renterix.me.core.model.ServerInfo;

/**
 * Told of each media (ContentDirectory) device that appears on or leaves the network.
 */
public interface UpnpDeviceListener {
	void onDeviceAdded(ServerInfo server, Device device);

	void onDeviceRemoved(ServerInfo server);
}
