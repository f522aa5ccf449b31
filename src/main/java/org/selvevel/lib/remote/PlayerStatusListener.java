package org.selvevel.lib.remote;

import org.selvevel.lib.playto.PlayState;

public interface PlayerStatusListener {
	void onStatusChanged(PlayState state);
}
