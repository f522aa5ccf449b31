/*
 * Handles the server's reply to a download-upgrade request: a true result schedules message 0 on
 * the service's handler after three seconds, which starts the state polling, while a null or false
 * result posts a check-failed event.
 */
package renterix.me.vms.upgrade;

import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.util.Logger;

final class DownloadNotifyCallback extends ResultCallback<Boolean>
{
	final UpgradeServerService service;

	DownloadNotifyCallback(UpgradeServerService paramUpgradeServerService) {
		this.service = paramUpgradeServerService;
	}

	public final void run()
	{
		if ((this.result != null) && (((Boolean)this.result).booleanValue())) {
			Logger.debug("notifyVmsServerDownloadUpgrade ----- valuetrue");
			this.service.upgradeHandler.sendEmptyMessageDelayed(0, 3000L);
		}
		else
		{
			Logger.debug("notifyVmsServerDownloadUpgrade ----- valuefalse");
			UpgradeServerService.postUpgradeEvent("server_check_upgrade_failed", null);
		}
	}
}
