package org.selvevel.lib.upnp;

import org.teleal.cling.c.d.m;
import org.teleal.cling.c.h.ac;

import renterix.me.common.model.ServerInfo;
import renterix.me.vms.lib.util.Logger;

/**
 * Upnp设备监听类
 */
public final class DeviceRegistryListener extends org.teleal.cling.e.a_2 {

	final UpnpSearchHelper helper;

	protected DeviceRegistryListener(final UpnpSearchHelper helper) {
		this.helper = helper;
	}

	/**
	 * a and c add a device; b and d remove it.
	 */
	@Override
	public final void a(m device) {
		addDevice(device);
	}

	@Override
	public final void b(m device) {
		removeDevice(device);
	}

	@Override
	public final void c(m device) {
		addDevice(device);
	}

	@Override
	public final void d(m device) {
		removeDevice(device);
	}

	/**
	 * Only devices that offer a ContentDirectory service and pass q() are reported.
	 */
	public final void addDevice(m device) {
		// 仅处理提供ContentDirectory服务的设备
		if (device.a(new ac("ContentDirectory")) != null && device.q()) {
			UpnpDeviceItem item = new UpnpDeviceItem(device);
			String name_utf8;
			try {
				// Re-reads the name's ISO-8859-1 bytes as UTF-8 so UTF-8 names decoded as Latin-1
				// show correctly; any failure keeps the raw name.
				name_utf8 = new String(item.getName().getBytes("iso-8859-1"), "UTF-8").toString();
			} catch (Exception ex) {
				name_utf8 = item.getName();
			}
			// Integer.parseInt throws NumberFormatException for a non-numeric port, which leaves
			// this method before the listener is called.
			ServerInfo newitem = new ServerInfo(null, name_utf8, null, null, item.getHost(), Integer.valueOf(Integer.parseInt(item.getPort())), null, "upnp", item.getUdn(), null, 0, item.getModelName(), null, null, null, null, null);
			if (helper.listener != null) {
				helper.listener.onDeviceAdded(newitem, device);
			}
			Logger.info("SearchUpnpHelp---add" + name_utf8);
		}
	}

	private void removeDevice(m device) {
		if (device.a(new ac("ContentDirectory")) != null && device.q()) {
			UpnpDeviceItem item = new UpnpDeviceItem(device);
			String name_utf8;
			try {
				name_utf8 = new String(item.getName().getBytes("iso-8859-1"), "UTF-8").toString();
			} catch (Exception ex) {
				name_utf8 = item.getName();
			}
			// Built the same way as in addDevice, so the same device yields the same field values
			// on removal.
			ServerInfo newitem = new ServerInfo(null, name_utf8, null, null, item.getHost(), Integer.valueOf(Integer.parseInt(item.getPort())), null, "upnp", item.getUdn(), null, 0, item.getModelName(), null, null, null, null, null);
			if (helper.listener != null) {
				helper.listener.onDeviceRemoved(newitem);
			}
			Logger.info("SearchUpnpHelp---remove" + name_utf8);
		}
	}
}
