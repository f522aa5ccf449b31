package org.selvevel.lib.upnp;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.teleal.cling.c.c.d.q;
import org.teleal.cling.c.d.m;

import renterix.me.vms.lib.util.Logger;

final class UpnpServiceConnection implements ServiceConnection {

	final UpnpSearchHelper helper;

	UpnpServiceConnection(final UpnpSearchHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		// With upnpService null, search() does nothing until the service reconnects.
		helper.upnpService = null;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		Logger.info("SearchUpnpHelponServiceConnected");
		helper.upnpService = (org.teleal.cling.android.b) service;
		// Devices already in the registry are reported first, since the listener registered below
		// only hears of later changes.
		for (m device : helper.upnpService.a().f()) {
			helper.registryListener.addDevice(device);
		}
		helper.upnpService.a().a(helper.registryListener);
		// A search is started as soon as the connection is up.
		helper.upnpService.b().a(new q());
	}
}
