/*
 * Posted with a PlayState snapshot and run later against the audio-track controller. A "playing"
 * status asks trackSource for tracks, and "error" or "stop" reveals errorLayout; other status
 * strings change nothing.
 */
package renterix.me.vms.presenter;

import android.view.View;

import org.selvevel.lib.playto.PlayState;

/**
 * The remote player's state changed: on "playing" its tracks are asked for again (the item may
 * have changed); on "error" or "stop" the error area shows.
 */
final class PlayerStatusRunnable implements Runnable {
	final AudioTrackSettingController controller;
	final PlayState status;

	PlayerStatusRunnable(AudioTrackSettingController controller, PlayState status) {
		this.controller = controller;
		this.status = status;
	}

	@Override
	public final void run() {
		// A null errorLayout also blocks the "playing" branch, so tracks are requested only once
		// the controller's views exist.
		if (status == null || controller.errorLayout == null) {
			return;
		}
		if ("playing".equals(status.status)) {
			controller.trackSource.requestTracks();
		} else if ("error".equals(status.status) || "stop".equals(status.status)) {
			controller.errorLayout.setVisibility(View.VISIBLE);
		}
	}
}
