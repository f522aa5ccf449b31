package org.selvevel.lib.playto;

public interface OnErrorListener {
	/** 0: the player cannot be reached; 1: it refused the request. */
	void onError(int code);
}
