package org.selvevel.lib.player;

/**
 * The remote player's play settings: display mode ("auto", "2d", "3d"), quality ("auto",
 * "original", "fullhd", "hd", "sd") with its bitrate in kbps, and the chapter (from 1) of
 * chapterTotal.
 */
public final class PlaySetting {
	public String displayMode;
	public String quality;
	public String bitrate;
	public int chapter;
	public int chapterTotal;
}
