package org.selvevel.lib.player;

public interface PlayStartListener {
	void onPlayStarted();
}
