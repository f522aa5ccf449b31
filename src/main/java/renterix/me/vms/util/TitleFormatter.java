/*
 * Turns playlist labels into display titles, cutting video file paths down to their bare name.
 */
package renterix.me.vms.util;

import renterix.me.vms.lib.util.FileUtils;

/**
 * Titles shown for playlist entries, whose labels are sometimes the file's path.
 */
public final class TitleFormatter {
	private TitleFormatter() {
	}

	/**
	 * A video file path becomes its name without the extension ("D:\m\Film.part1.mkv" gives
	 * "Film.part1"); any other label is shown as it is.
	 */
	public static String format(String label) {
		if (label == null) {
			// A null label shows as an empty title rather than failing.
			return "";
		}
		if (!FileUtils.isVideo(label)) {
			return label;
		}
		String name = FileUtils.getFileName(label);
		// Cuts at the last dot only, so dots inside the name stay.
		return name.substring(0, name.lastIndexOf('.'));
	}
}
