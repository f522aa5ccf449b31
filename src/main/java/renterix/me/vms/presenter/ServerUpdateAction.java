package renterix.me.vms.presenter;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Ends a save that updated a stored server (same server, stored id kept).
 */
final class ServerUpdateAction extends ResultCallback<Boolean> {
	final ServerEditor owner;
	final ServerInfo server;

	ServerUpdateAction(ServerEditor owner, ServerInfo server) {
		this.owner = owner;
		this.server = server;
	}

	@Override
	public final void run() {
		owner.loading = false;
		if (result != null && result) {
			owner.finishWithServer(server);
		} else {
			owner.dismissProgressDialog();
			owner.showToast(R.string.prompt_toast_disconnect_server);
		}
	}
}
