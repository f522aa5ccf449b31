/*
 * Turns a possibly null string array into a list, empty for null.
 */
package renterix.me.vms.util;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Array helpers.
 */
public final class ArrayUtils {
	private ArrayUtils() {
	}

	public static ArrayList<String> toList(String[] array) {
		// Copied into an ArrayList because Arrays.asList alone gives a fixed-size view.
		return array == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(array));
	}
}
