/*
 * Compares two files by name with case ignored. It sorts the folder listings of the subtitle
 * search.
 */
package renterix.me.vms.ui.fragment;

import java.io.File;
import java.util.Comparator;

/**
 * Orders the entries of a subtitle folder by name, ignoring case.
 */
final class SubtitleFileComparator implements Comparator<File> {
	final Object owner;

	SubtitleFileComparator(Object owner) {
		this.owner = owner;
	}

	@Override
	public final int compare(File a, File b) {
		// Ignoring case puts "a.srt" before "B.srt". A plain compareTo would sort every upper-case
		// name first.
		return a.getName().compareToIgnoreCase(b.getName());
	}
}
