/*
 * Clears the static ExitFragment.pending flag when the Timer fires; this runs on the Timer's own
 * thread, not the main thread.
 */
package renterix.me.vms.ui.fragment;

import java.util.TimerTask;

/** The quit hint has run out: the next back press starts over. */
final class ExitTimerTask extends TimerTask {
	final ExitFragment fragment;

	ExitTimerTask(ExitFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		ExitFragment.pending = false;
	}
}
