/*
 * A posted callback. When run, it calls stopRefresh on the LocalVideoFragment it holds, so it must
 * run on a thread allowed to touch that fragment's views.
 */
package renterix.me.vms.presenter;

/**
 * Ends the pull-to-refresh indicator of the folder list.
 */
final class RefreshRunnable implements Runnable {
	final LocalVideoFragment fragment;

	RefreshRunnable(LocalVideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.stopRefresh();
	}
}
