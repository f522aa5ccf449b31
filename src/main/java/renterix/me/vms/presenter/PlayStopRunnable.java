/*
 * Does nothing once the state is 4, set by PlayErrorRunnable, or 3, so a stop after an error or a
 * second stop is ignored. Otherwise polling is cancelled, state 3 is recorded, and the activity
 * closes with result 100.
 */
package renterix.me.vms.presenter;

/**
 * The remote player stopped by itself: the screen closes with result 100, as on a "stop" status.
 */
final class PlayStopRunnable implements Runnable {
	final PlayToController controller;

	PlayStopRunnable(PlayToController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		if (controller.playState == 4 || controller.playState == 3) {
			return;
		}
		controller.handler.removeMessages(0);
		controller.playState = 3;
		controller.controller.setState(controller.playState);
		controller.activity.setResult(100);
		controller.activity.finish();
	}
}
