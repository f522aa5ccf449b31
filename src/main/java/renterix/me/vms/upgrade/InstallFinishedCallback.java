/*
 * Runs after an install request returns and posts the install-finished event without reading the
 * result, so a false or null result posts it as well.
 */
package renterix.me.vms.upgrade;

import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.util.Logger;

final class InstallFinishedCallback extends ResultCallback<Boolean>
{
	final UpgradeServerService service;

	InstallFinishedCallback(UpgradeServerService paramUpgradeServerService) {
		this.service = paramUpgradeServerService;
	}

	public final void run()
	{
		Logger.debug("update ----- install ok");
		UpgradeServerService.postUpgradeEvent("server_install_finished", null);
	}
}
