/*
 * The result, null or empty included, goes unchanged to createVideoView, which chooses between
 * starting playback and closing the player.
 */
package renterix.me.vms.presenter;

import renterix.me.vms.lib.async.task.ResultCallback;

/**
 * The stream URL the server gave for a file: playback starts on it. An empty answer closes the
 * player (createVideoView).
 */
final class PlayFromServerCallback extends ResultCallback<String> {
	final VideoPlayController controller;
	final String path;

	PlayFromServerCallback(VideoPlayController controller, String path) {
		this.controller = controller;
		this.path = path;
	}

	@Override
	public final void run() {
		controller.createVideoView(result);
	}
}
