/*
 * Implemented by the player screen, to start playback in the chosen mode.
 */
package renterix.me.vms.dialog;

/**
 * The play mode picked in PlayModeDialog: 0 navigation, 1 main movie.
 */
public interface PlayModeListener {
	void onModeSelected(int mode);
}
