package org.selvevel.lib.playto;

public interface OnPlayerMessageListener {
	/** The player has answered a command. */
	void onCommandAnswered();
}
