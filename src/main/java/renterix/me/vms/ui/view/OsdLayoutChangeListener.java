/*
 * Reads the controller's fields directly and redraws the time bubble from the current play-time
 * text whenever the bar's bounds change. It does nothing while the OSD is hidden or before its
 * views exist.
 */
package renterix.me.vms.ui.view;

import android.view.View;

/**
 * Places the time bubble again after the control bar was laid out anew (rotation, resize).
 */
final class OsdLayoutChangeListener implements View.OnLayoutChangeListener {
	final OsdController controller;

	OsdLayoutChangeListener(OsdController controller) {
		this.controller = controller;
	}

	@Override
	public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
			int oldRight, int oldBottom) {
		if (controller.osdVisible && controller.playTimeText != null && controller.progressBar != null) {
			controller.updateTimeBubble(controller.playTimeText.getText().toString());
		}
	}
}
