/*
 * Reads the width and height in pixels from the context's display metrics, so the two values swap
 * when the device rotates.
 */
package renterix.me.vms.lib.util;

import android.content.Context;

/**
 * The screen's size in pixels in the current orientation.
 */
public final class ScreenUtils {
	private ScreenUtils() {
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
