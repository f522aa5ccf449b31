/*
 * Delayed post-connect check: toasts a disconnect if the state reads 0 outside mode 1, then always
 * clears the connecting row and redraws the list.
 */
package renterix.me.vms.presenter;

import renterix.mgge.qjinzsdffdgsfd.R;

final class DisconnectCheckTask implements Runnable {
	final MediaServerController owner;

	DisconnectCheckTask(MediaServerController owner) {
		this.owner = owner;
	}

	public void run() {
		int state = owner.connectionManager.getConnectState();
		if (state == 0 && owner.mode != 1)
			owner.showToast(R.string.prompt_toast_disconnect_server);
		owner.adapter.stopConnecting();
		owner.adapter.notifyDataSetChanged();
	}
}
