/*
 * Reuses ServerFoundTask's backup-server match and status redraw, passing state 0 instead of the
 * default 1.
 */
package renterix.me.vms.presenter;

import cn.goland.newssdp.NewSsdp;

/**
 * Discovery lost a server: when it is the backup server, it is marked unreachable (upload state 0)
 * and the backup status is shown again.
 */
final class ServerRemovedTask extends ServerFoundTask {

	ServerRemovedTask(BackupController controller, NewSsdp.SStateInfo info) {
		super(controller, info, 0);
	}
}
