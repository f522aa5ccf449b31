/*
 * Posted to run later, by which time the controller may be stopped, so the stopped flag is checked
 * before refreshing.
 */
package renterix.me.vms.presenter;

/**
 * Looks for playing players again (the network came back).
 */
final class DelayedRefreshTask implements Runnable {
	final NowPlayingController controller;

	DelayedRefreshTask(NowPlayingController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		if (!controller.stopped) {
			controller.refreshPlayToList();
		}
	}
}
