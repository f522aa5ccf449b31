/*
 * Reports a failed upgrade-state query: for the getVmsServerUpgradeState action it posts a
 * download failure in state 2, which the polling path sets, or a check failure otherwise; any
 * other action does nothing.
 */
package renterix.me.vms.upgrade;

import renterix.me.vms.lib.util.Logger;

final class UpgradeErrorRunnable
	implements Runnable
{
	final String action;
	final UpgradeServerService service;

	UpgradeErrorRunnable(UpgradeServerService paramUpgradeServerService, String paramString)
	{
		this.service = paramUpgradeServerService;
		this.action = paramString;
	}

	public final void run() {
		if ("getVmsServerUpgradeState".equals(this.action)) {
			Logger.debug("-----onError---" + this.service.state);

			if (this.service.state == 2) {
				UpgradeServerService.postUpgradeEvent("server_download_upgrade_failed", null);
				// Removing message 0 ends the polling loop that UpgradeHandler and
				// UpgradeStateCallback keep going.
				this.service.upgradeHandler.removeMessages(0);
			}
			else
			{
				UpgradeServerService.postUpgradeEvent("server_check_upgrade_failed", null);
				this.service.upgradeHandler.removeMessages(0);
			}
		}
	}
}
