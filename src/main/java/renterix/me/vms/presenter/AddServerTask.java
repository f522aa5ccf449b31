/*
 * Handler-posted Runnable that hands one discovery announcement to the controller's
 * addOrUpdateServer on the handler's thread.
 */
package renterix.me.vms.presenter;

import cn.goland.newssdp.NewSsdp;

final class AddServerTask implements Runnable {
	final MediaServerController owner;
	final NewSsdp.SStateInfo info;

	AddServerTask(final MediaServerController owner, final NewSsdp.SStateInfo info) {
		this.owner = owner;
		this.info = info;
	}

	@Override
	public void run() {
		owner.addOrUpdateServer(info);
	}
}
