/*
 * Shows an audio track list on AudioTrackSettingController's views. Once the controller's adapter
 * is gone, it does nothing.
 */
package renterix.me.vms.presenter;

import android.view.View;

import org.selvevel.lib.remote.TrackInfoList;

/**
 * Shows the remote player's audio tracks, marking the one playing; with none the empty tip shows.
 */
final class TrackInfoRunnable implements Runnable {
	final AudioTrackSettingController controller;
	final TrackInfoList data;

	TrackInfoRunnable(AudioTrackSettingController controller, TrackInfoList data) {
		this.controller = controller;
		this.data = data;
	}

	@Override
	public final void run() {
		if (controller.audioAdapter == null) {
			return;
		}
		// Null data or an empty track list counts as empty. The error layout always hides, the
		// empty tip shows, the adapter gets null and the selected id becomes -1.
		boolean empty = data == null || data.tracks.isEmpty();
		controller.errorLayout.setVisibility(View.GONE);
		controller.emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
		controller.audioAdapter.setItems(empty ? null : data.tracks, false);
		controller.audioAdapter.setSelectedId(empty ? -1 : data.currentId);
	}
}
