/*
 * A plain holder with public fields; id and name are set and read directly.
 */
package renterix.me.vms.lib.model;

/**
 * One audio stream of a video, as offered for download or playback.
 */
public class AudioTrack {

	public int id;
	public String name;
}
