package org.selvevel.lib.core;

/**
 * The subtitle look after the player changed it (see PlayerController.setProperty).
 */
public final class SubtitleStatus {
	public String color;
	public int size;
	public int position;
	public double delay;
}
