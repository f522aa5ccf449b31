/*
 * Splits version strings into their components at dashes and dots.
 */
package renterix.me.vms.util;

import android.text.TextUtils;

/**
 * Version strings such as "3-0-1" or "3.0.1".
 */
public final class VersionUtils {
	private VersionUtils() {
	}

	/** The components of a version, e.g. "3-0-1" gives {"3", "0", "1"}; null for an empty one. */
	public static String[] splitVersion(String version) {
		if (TextUtils.isEmpty(version)) {
			return null;
		}
		// Trimmed first, so surrounding spaces don't stick to the first or last part; mixed
		// separators work too, e.g. "3.0-1" gives {"3", "0", "1"}.
		return version.trim().split("[-.]");
	}
}
