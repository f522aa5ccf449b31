/*
 * Passes every touch on the root view to VideoPlayController.handleTouch and always reports it as
 * handled.
 */
package renterix.me.vms.presenter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hands touches on the player's root view to the controller (show/hide the controls).
 */
final class RootTouchListener implements View.OnTouchListener {
	final VideoPlayController controller;

	RootTouchListener(VideoPlayController controller) {
		this.controller = controller;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		controller.handleTouch(event);
		// Returning true claims the whole gesture, so the root keeps getting the move and up
		// events after the down.
		return true;
	}
}
