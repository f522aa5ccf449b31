/*
 * Reads the screen width and the system bar heights from the activity's resources and caches them
 * in a Metrics snapshot, from which the side menu width is derived. getMetrics measures lazily on
 * first use, and measure can be called again to refresh.
 */
package renterix.me.vms.helper;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Sizes of the screen and the system bars, for laying out the sliding menus.
 */
public class ScreenMetrics {
	private final Activity activity;
	private Metrics metrics;

	public ScreenMetrics(Activity activity) {
		this.activity = activity;
	}

	/** Reads the sizes now (getMetrics also does it when needed). */
	public void measure() {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		Metrics m = new Metrics();
		m.screenWidth = dm.widthPixels;
		m.statusBarHeight = systemDimension("status_bar_height");
		m.navigationBarHeight = systemDimension("navigation_bar_height");
		// A fresh Metrics object replaces the old one, so measure never alters a snapshot a caller
		// already holds.
		metrics = m;
	}

	public Metrics getMetrics() {
		if (metrics == null) {
			measure();
		}
		return metrics;
	}

	private int systemDimension(String name) {
		Resources res = activity.getResources();
		int id = res.getIdentifier(name, "dimen", "android");
		// getIdentifier gives 0 when the platform has no such dimension, so a missing bar counts
		// as 0 px.
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	public static final class Metrics {
		int screenWidth;
		int statusBarHeight;
		int navigationBarHeight;

		public int getStatusBarHeight() {
			return statusBarHeight;
		}

		public int getNavigationBarHeight() {
			return navigationBarHeight;
		}

		/** A side menu leaves a third of the screen showing, e.g. 1080 px gives 720 px. */
		public int getMenuWidth() {
			// Multiplying before dividing keeps the rounding to one step, so 1081 px gives 2162 /
			// 3 = 720.
			return screenWidth * 2 / 3;
		}
	}
}
