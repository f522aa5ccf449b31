package org.selvevel.lib.player;

/**
 * A subtitle the player offers. type tells where it comes from (embedded, external file...),
 * index is its number among that type, path is set for file subtitles.
 */
public final class SubtitleItem {
	public int type;
	public int index;
	public String name;
	public String path;
}
