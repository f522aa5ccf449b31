package org.selvevel.lib.playto;

import org.selvevel.lib.remote.PlayingMedia;

/**
 * One report of the remote player's state. status is one of "prepare", "loading", "playing",
 * "pause", "error" and "stop".
 */
public final class PlayState {
	public String status;
	public String qualityMode;
	public String quality;
	public int playFlag;
	/** Null when the player has no item. */
	public PlayingMedia playingMedia;
}
