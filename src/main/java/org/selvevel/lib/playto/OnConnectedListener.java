package org.selvevel.lib.playto;

public interface OnConnectedListener {
	void onConnected();
}
