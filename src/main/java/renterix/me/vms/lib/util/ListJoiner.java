package renterix.me.vms.lib.util;

import java.util.List;
import java.util.Locale;

/**
 * Text made from lists and times.
 */
public final class ListJoiner {
	private ListJoiner() {
	}

	/** e.g. join("/", [a, b]) gives "a/b". */
	public static String join(String separator, List<String> items) {
		return join(separator, items, null);
	}

	/** As join, leaving out every item equal to skip (and null items). */
	public static String join(String separator, List<String> items, String skip) {
		StringBuilder sb = new StringBuilder();
		for (String item : items) {
			if (item == null || item.equals(skip)) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(separator);
			}
			sb.append(item);
		}
		return sb.toString();
	}

	/** Milliseconds as "HH:MM:SS", e.g. 5400000 gives "01:30:00"; below 0 counts as 0. */
	public static String formatTime(long millis) {
		long seconds = Math.max(0, millis) / 1000;
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60,
				seconds % 60);
	}
}
