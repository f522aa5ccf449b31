package org.selvevel.lib.player;

public interface PlayStateListener {
	/** The remote player went to "stop" by itself. */
	void onPlayStopped();

	/** 0: the player cannot be reached; otherwise the player refused (its error code, or 1). */
	void onPlayError(int error);
}
