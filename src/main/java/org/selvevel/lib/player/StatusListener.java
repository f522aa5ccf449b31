package org.selvevel.lib.player;

import org.selvevel.lib.playto.PlayState;

public interface StatusListener {
	void onStatusChanged(PlayState state);
}
