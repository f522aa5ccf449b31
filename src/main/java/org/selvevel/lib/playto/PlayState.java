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
	/** The play settings: "auto", "2d" or "3d"; bitrate in kbps; chapter of chapterTotal. */
	public String displayMode;
	public String bitrate;
	public int chapter;
	public int chapterTotal;
	/** Null when the player has no item. */
	public PlayingMedia playingMedia;
}
