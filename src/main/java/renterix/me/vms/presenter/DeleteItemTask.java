/*
 * Worker-thread task that, holding the controller's shared lock, deletes the finished-list row at
 * one position through deleteItem.
 */
package renterix.me.vms.presenter;

final class DeleteItemTask implements Runnable {
	
	final MobileSyncController controller;
	final int position;
	
	DeleteItemTask(MobileSyncController controller, int position) {
		this.controller = controller;
		this.position = position;
	}
	
	@Override
	public void run() {
		synchronized (controller.lock) {
			controller.deleteItem(position);
		}
	}
}
