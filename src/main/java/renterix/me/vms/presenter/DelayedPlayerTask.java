/*
 * Holds a PlayerController and calls its reset when the posted runnable executes, after the player
 * has been stopped.
 */
package renterix.me.vms.presenter;

import org.selvevel.lib.player.PlayerController;

/**
 * Runs after checkServerConnection stopped the player: the player is reset for the next play.
 */
final class DelayedPlayerTask implements Runnable {
	final AbstractController owner;
	private final PlayerController controller;

	DelayedPlayerTask(AbstractController owner, PlayerController controller) {
		this.owner = owner;
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.reset();
	}
}
