package org.selvevel.lib.playto;

public interface OnPlayStateListener {
	void onPlayStateChanged(PlayState state);
}
