/*
 * Links UpnpSearchHelper to the bound UPnP service. On connect it stores the binder as the
 * helper's UpnpService, reports devices already in the registry and attaches the registry listener
 * for later changes. It then starts an ssdp:all search, and on disconnect it clears the service
 * reference.
 */
package org.selvevel.lib.upnp;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.jupnp.UpnpService;
import org.jupnp.model.message.header.STAllHeader;
import org.jupnp.model.meta.Device;

import renterix.me.vms.lib.util.Logger;

final class UpnpServiceConnection implements ServiceConnection {

	final UpnpSearchHelper helper;

	UpnpServiceConnection(final UpnpSearchHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		helper.upnpService = null;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		Logger.info("SearchUpnpHelponServiceConnected");
		// The cast relies on BrowserUpnpService returning a binder that implements UpnpService.
		helper.upnpService = (UpnpService) service;
		// Devices known before the listener is attached would otherwise never be reported, because
		// the registry notifies listeners only of later changes.
		for (Device device : helper.upnpService.getRegistry().getDevices()) {
			helper.registryListener.addDevice(device);
		}
		helper.upnpService.getRegistry().addListener(helper.registryListener);
		helper.upnpService.getControlPoint().search(new STAllHeader());
	}
}
