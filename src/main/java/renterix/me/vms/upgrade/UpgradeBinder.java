/*
 * Hands a client bound in the same process the service object that made this binder, so it can
 * call the service's methods directly.
 */
package renterix.me.vms.upgrade;

import android.os.Binder;

/**
 * What a bind to UpgradeServerService returns: the running service itself.
 */
public final class UpgradeBinder extends Binder {
	private final UpgradeServerService service;

	UpgradeBinder(UpgradeServerService service) {
		this.service = service;
	}

	public UpgradeServerService getService() {
		return service;
	}
}
