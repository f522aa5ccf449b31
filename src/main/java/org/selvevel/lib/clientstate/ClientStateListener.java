package org.selvevel.lib.clientstate;

import jsonrpc.api.call.model.VidOnMeMode;

/**
 * Told of every polled state of the followed client; null when a poll failed.
 */
public interface ClientStateListener {
	void onClientStateChanged(VidOnMeMode.ClientState state);
}
