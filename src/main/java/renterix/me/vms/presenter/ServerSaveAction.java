/*
 * Completes an editor save. It clears ServerEditor's loading flag, then on success hands the saved
 * server to finishWithServer, and otherwise hides the progress dialog and shows a toast.
 */
package renterix.me.vms.presenter;

import renterix.me.core.model.ServerInfo;
import renterix.me.vms.lib.async.task.ResultCallback;
import renterix.mgge.qjinzsdffdgsfd.R;

/**
 * Ends a save that inserted a new server or updated a stored one (same server, stored id kept): the
 * editor closes with it, or stays open on failure.
 */
final class ServerSaveAction extends ResultCallback<Boolean> {
	final ServerEditor owner;
	final ServerInfo server;

	ServerSaveAction(ServerEditor owner, ServerInfo server) {
		this.owner = owner;
		this.server = server;
	}

	@Override
	public final void run() {
		owner.loading = false;
		// A null result counts as failure.
		if (result != null && result) {
			owner.finishWithServer(server);
		} else {
			owner.dismissProgressDialog();
			owner.showToast(R.string.prompt_toast_disconnect_server);
		}
	}
}
