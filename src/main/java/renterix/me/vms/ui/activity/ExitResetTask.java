/*
 * Timer task that clears MainActivity.backPressedOnce, so the next back press counts as a first
 * press again.
 */
package renterix.me.vms.ui.activity;

import java.util.TimerTask;

/** The quit hint has run out: the next back press starts over. */
final class ExitResetTask extends TimerTask {
	final MainActivity activity;

	ExitResetTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		MainActivity.backPressedOnce = false;
	}
}
