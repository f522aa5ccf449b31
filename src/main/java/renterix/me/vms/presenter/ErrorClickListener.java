/*
 * Replays with the same path, name, type, show id and backdrop that VideoPlayController kept from
 * its last play; before any path is set it does nothing.
 */
package renterix.me.vms.presenter;

import android.view.View;

/**
 * A tap on the error text tries the current item again.
 */
final class ErrorClickListener implements View.OnClickListener {
	final VideoPlayController controller;

	ErrorClickListener(VideoPlayController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View v) {
		if (controller.videoPath != null) {
			controller.play(controller.videoPath, controller.videoName, controller.playType, controller.showId,
					controller.backdropPath);
		}
	}
}
