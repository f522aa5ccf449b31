/*
 * Listener for one native play-control session used by the now-playing query. onConnect stores the
 * session id in controller.playerId. onMessage appends under the response's own lock, which
 * readers can share. onDisconnect clears waitingForPlayer and wakes every thread waiting on
 * playLock.
 */
package renterix.me.vms.presenter;

import org.selvevel.playcontrol.JNIRenterixPlayControl;

/**
 * One play-control connection of the now-playing query: the connection id (0 when the player was
 * not reached), the reply text into the response, and the end of the connection, which wakes the
 * waiting query.
 */
final class PlayControlCallback implements JNIRenterixPlayControl.PlayControlListener {
	final NowPlayingController controller;
	final StringBuilder response;

	PlayControlCallback(NowPlayingController controller, StringBuilder response) {
		this.controller = controller;
		this.response = response;
	}

	@Override
	public final void onConnect(int id) {
		controller.playerId = id;
	}

	@Override
	public final void onMessage(int id, String message) {
		synchronized (response) {
			// A null message adds nothing instead of the text "null".
			response.append(message == null ? "" : message);
		}
	}

	@Override
	public final void onDisconnect(int id) {
		synchronized (controller.playLock) {
			// The flag is cleared under the same lock before notifyAll, so a waiter that rechecks
			// it after waking sees the change.
			controller.waitingForPlayer = false;
			controller.playLock.notifyAll();
		}
	}
}
