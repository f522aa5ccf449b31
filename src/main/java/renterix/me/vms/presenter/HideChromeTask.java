/*
 * Toggles only when the top bar is still visible, so bars the user already hid do not reappear.
 */
package renterix.me.vms.presenter;

import android.view.View;

/**
 * Hides the viewer's top and bottom bars a while after they were shown.
 */
final class HideChromeTask implements Runnable {
	final PhotoViewer viewer;

	HideChromeTask(PhotoViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void run() {
		if (viewer.topBar.getVisibility() == View.VISIBLE) {
			viewer.toggleChrome();
		}
	}
}
