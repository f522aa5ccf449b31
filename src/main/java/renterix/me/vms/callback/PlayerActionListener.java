/*
 * Calls come in pairs: start when a touch on the controls begins, end when it finishes.
 */
package renterix.me.vms.callback;

/**
 * Told when the user starts and ends touching the player's controls, so the controls stay up
 * while in use and hide again afterwards.
 */
public interface PlayerActionListener {
	void onInteractionStart();

	void onInteractionEnd();
}
