/*
 * Carries out upgrade steps on the handler's thread: message 0 sets state 2 and queries the
 * upgrade state, message 1 sets state 3 and requests install on the stored host and port; other
 * codes are ignored.
 */
package renterix.me.vms.upgrade;

import android.os.Handler;
import android.os.Message;

final class UpgradeHandler extends Handler
{
	final UpgradeServerService service;

	UpgradeHandler(UpgradeServerService paramUpgradeServerService) {
		this.service = paramUpgradeServerService;
	}

	public final void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		switch (paramMessage.what) {
		default:
			break;
		case 0:
			this.service.state = 2;
			this.service.queryUpgradeState();
			break;
		case 1:
			this.service.state = 3;
			this.service.requestInstall(this.service.serverHost, this.service.serverPort);
		}
	}
}
