package org.selvevel.lib.playto;

/**
 * Where the remote player is in the current item, both in milliseconds.
 */
public final class PlayProgress {
	public long position;
	public long duration;
}
