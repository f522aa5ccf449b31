package org.selvevel.lib.player;

/**
 * Whether subtitles are shown, and which one; current is null when they are off.
 */
public final class SubtitleState {
	public boolean visible;
	public SubtitleItem current;
}
