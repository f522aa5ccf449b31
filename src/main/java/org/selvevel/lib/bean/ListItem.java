package org.selvevel.lib.bean;

/**
 * A row of a selectable list. For an audio track, trackType and trackIndex tell the player which
 * track the row stands for.
 */
public final class ListItem {
	public int id;
	public String title;
	public int trackType;
	public int trackIndex;
}
