/*
 * Turns each upgrade-state reply from the server into upgrade events and drives the polling loop.
 * A "download" status schedules message 0 again after two seconds, so UpgradeHandler queries once
 * more. The downloadfin, downloadfailed and install statuses remove pending message 0, which ends
 * the loop. A finished download also hands control to the service's onDownloadComplete.
 */
package renterix.me.vms.upgrade;

import jsonrpc.api.call.model.VidOnMeMode;

import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.me.vms.lib.util.Logger;

final class UpgradeStateCallback extends ResultCallback<VidOnMeMode.UpgradeState>
{
	final UpgradeServerService service;

	UpgradeStateCallback(UpgradeServerService paramUpgradeServerService) {
		this.service = paramUpgradeServerService;
	}

	public final void run()
	{
		if (this.result != null) {
			Logger.debug("update -----response" + ((VidOnMeMode.UpgradeState)this.result).status);

			// A finished check whose versionState is neither of the two known values posts
			// nothing.
			if ("checkversionfin".equals(((VidOnMeMode.UpgradeState)this.result).status)) {
				if ("alreadynewversion".equals(((VidOnMeMode.UpgradeState)this.result).versionState)) {
					Logger.debug("update ----- new version");
					UpgradeServerService.postUpgradeEvent("server_has_no_upgrade", null);
				}
				else if ("hasnewversion".equals(((VidOnMeMode.UpgradeState)this.result).versionState)) {
					Logger.debug("update ----- new version update");
					UpgradeServerService.postUpgradeEvent("server_has_upgrade", this.result);
				}
			}
			else if ("checkversionfailed".equals(((VidOnMeMode.UpgradeState)this.result).status)) {
				Logger.debug("update ----- new version update failed");
				UpgradeServerService.postUpgradeEvent("server_check_upgrade_failed", null);
			}
			else if ("downloadfin".equals(((VidOnMeMode.UpgradeState)this.result).status)) {
				Logger.debug("update ----- new version down end");
				UpgradeServerService.postUpgradeEvent("server_download_complete", this.result);

				// Message 0 is removed before onDownloadComplete, so the polling loop has ended by
				// the time the service moves to its next step.
				this.service.upgradeHandler.removeMessages(0);
				this.service.onDownloadComplete();
			}
			else if ("downloadfailed".equals(((VidOnMeMode.UpgradeState)this.result).status)) {
				Logger.debug("update ----- new version down failed");
				UpgradeServerService.postUpgradeEvent("server_download_upgrade_failed", this.result);

				this.service.upgradeHandler.removeMessages(0);
			}
			else if ("download".equals(((VidOnMeMode.UpgradeState)this.result).status)) {
				Logger.debug("update ----- new version down" + ((VidOnMeMode.UpgradeState)this.result).progress);

				// poll the state again while the download is running
				this.service.upgradeHandler.sendEmptyMessageDelayed(0, 2000L);
				this.service.state = 2;
				UpgradeServerService.postUpgradeEvent("server_download", this.result);
			}
			else if ("install".equals(((VidOnMeMode.UpgradeState)this.result).status)) {
				Logger.debug("update ----- new version install");
				this.service.upgradeHandler.removeMessages(0);
			}
			else if ("installfailed".equals(((VidOnMeMode.UpgradeState)this.result).status)) {
				// installfailed only logs: no event is posted and any queued poll is left in
				// place.
				Logger.debug("update ----- new version install failed");
			}
			else {
				// Any unknown status is posted as a check failure, with the reply attached.
				UpgradeServerService.postUpgradeEvent("server_check_upgrade_failed", this.result);
			}

		}
		else if ((this.service.state == 0) || (this.service.state == 1))
			UpgradeServerService.postUpgradeEvent("server_check_upgrade_failed", this.result);
	}
}
