package renterix.me.vms.presenter;

import cn.goland.newssdp.NewSsdp;

/**
 * Applies one server-departure event through removeServer on the handler's thread.
 */
final class RemoveServerTask implements Runnable {
	final MediaServerController owner;
	final NewSsdp.SStateInfo info;

	RemoveServerTask(final MediaServerController owner, final NewSsdp.SStateInfo info) {
		this.owner = owner;
		this.info = info;
	}

	@Override
	public void run() {
		owner.removeServer(info);
	}
}
