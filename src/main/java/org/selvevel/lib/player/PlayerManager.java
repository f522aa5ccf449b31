package org.selvevel.lib.player;

/**
 * Holds the one PlayerController of the app.
 */
public final class PlayerManager {
	private static final PlayerController CONTROLLER = new PlayerController();

	private PlayerManager() {
	}

	public static PlayerController getController() {
		return CONTROLLER;
	}
}
