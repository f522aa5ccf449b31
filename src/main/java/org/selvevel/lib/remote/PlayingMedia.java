package org.selvevel.lib.remote;

/**
 * The item the remote player has open. position and duration are in milliseconds.
 */
public final class PlayingMedia {
	public String path;
	public String name;
	public int id;
	public int type;
	public String subtitlePath;
	public String subtitleName;
	public String title;
	public String format;
	public String resolution;
	public String thumbnail;
	public long position;
	public long duration;
}
