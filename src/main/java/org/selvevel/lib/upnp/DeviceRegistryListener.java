/*
 * Reacts to jUPnP registry events and reports media servers to the UpnpDeviceListener held by
 * UpnpSearchHelper. Local and remote additions go through addDevice, and removals go through
 * removeDevice. Both filter to fully hydrated devices with a ContentDirectory service, repair the
 * friendly name's encoding and build a ServerInfo of type "upnp" keyed by the device UDN.
 * UpnpServiceConnection also calls addDevice directly to replay devices already in the registry.
 */
package org.selvevel.lib.upnp;

import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.types.UDAServiceType;
import org.jupnp.registry.DefaultRegistryListener;
import org.jupnp.registry.Registry;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.lib.util.Logger;

/**
 * Upnp设备监听类
 */
public final class DeviceRegistryListener extends DefaultRegistryListener {

	/**
	 * Shared helper whose listener field is read on every event, so a listener set later still
	 * receives events after that.
	 */
	final UpnpSearchHelper helper;

	protected DeviceRegistryListener(final UpnpSearchHelper helper) {
		this.helper = helper;
	}

	/**
	 * Added devices (remote or local) are added; removed ones are removed.
	 */
	@Override
	public final void remoteDeviceAdded(Registry registry, RemoteDevice device) {
		addDevice(device);
	}

	@Override
	public final void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
		removeDevice(device);
	}

	@Override
	public final void localDeviceAdded(Registry registry, LocalDevice device) {
		addDevice(device);
	}

	@Override
	public final void localDeviceRemoved(Registry registry, LocalDevice device) {
		removeDevice(device);
	}

	/**
	 * Only fully hydrated devices that offer a ContentDirectory service are reported.
	 */
	public final void addDevice(Device device) {
		// 仅处理提供ContentDirectory服务的设备
		if (device.findService(new UDAServiceType("ContentDirectory")) != null && device.isFullyHydrated()) {
			// Reading host, port, UDN and model name through UpnpDeviceItem keeps the add and
			// remove paths building an identical ServerInfo.
			UpnpDeviceItem item = new UpnpDeviceItem(device);
			String name_utf8;
			try {
				// Re-encodes the name as ISO-8859-1 bytes and decodes them as UTF-8. This repairs
				// UTF-8 names that were decoded byte by byte, and any exception falls back to the
				// name as given.
				name_utf8 = new String(item.getName().getBytes("iso-8859-1"), "UTF-8").toString();
			} catch (Exception ex) {
				name_utf8 = item.getName();
			}
			// Integer.parseInt is outside the try, so a non-numeric port throws out of the
			// registry callback and the device is not reported.
			ServerInfo newitem = new ServerInfo(null, name_utf8, null, null, item.getHost(), Integer.valueOf(Integer.parseInt(item.getPort())), null, "upnp", item.getUdn(), null, 0, item.getModelName(), null, null, null, null, null);
			if (helper.listener != null) {
				helper.listener.onDeviceAdded(newitem, device);
			}
			Logger.info("SearchUpnpHelp---add" + name_utf8);
		}
	}

	private void removeDevice(Device device) {
		// Uses the same filter as addDevice, so only devices that could have been reported as
		// added are reported as removed.
		if (device.findService(new UDAServiceType("ContentDirectory")) != null && device.isFullyHydrated()) {
			UpnpDeviceItem item = new UpnpDeviceItem(device);
			String name_utf8;
			try {
				name_utf8 = new String(item.getName().getBytes("iso-8859-1"), "UTF-8").toString();
			} catch (Exception ex) {
				name_utf8 = item.getName();
			}
			ServerInfo newitem = new ServerInfo(null, name_utf8, null, null, item.getHost(), Integer.valueOf(Integer.parseInt(item.getPort())), null, "upnp", item.getUdn(), null, 0, item.getModelName(), null, null, null, null, null);
			if (helper.listener != null) {
				// Removal passes only the ServerInfo; listeners match it by its fields, such as
				// the UDN.
				helper.listener.onDeviceRemoved(newitem);
			}
			Logger.info("SearchUpnpHelp---remove" + name_utf8);
		}
	}
}
