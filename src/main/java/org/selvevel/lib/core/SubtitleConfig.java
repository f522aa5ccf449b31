package org.selvevel.lib.core;

/**
 * The subtitle look the player reports on request: colour "#rrggbb", size, bottom position and
 * delay in seconds.
 */
public final class SubtitleConfig {
	public String color;
	public int size;
	public int position;
	public double delay;
}
