/*
 * A plain holder; byPath tells whether id or path picks the subtitle.
 */
package renterix.me.vms.lib.model;

/**
 * One subtitle of a video: an embedded stream (id) or an external file (path, when byPath).
 */
public class SubtitleTrack {

	public int id;
	public String name;
	public String path;
	/** Language code. */
	public String code;
	public boolean byPath;
}
