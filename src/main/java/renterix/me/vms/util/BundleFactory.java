/*
 * Builds the Bundles that library lists get as arguments. Each saved choice is read under its key
 * with the current display mode appended, so each mode keeps its own filters and sort. The mode is
 * read once, in the constructor, so a factory kept across a mode change still uses the old mode.
 */
package renterix.me.vms.util;

import android.os.Bundle;

import renterix.me.phone.VMSApp;
import renterix.me.vms.common.PrefsHelper;

/**
 * Builds the filter, sort and view-mode arguments of the library lists from the choices
 * BaseFilterController saved in PrefsHelper (keys end in the display mode, 0 counting as 1).
 */
public class BundleFactory {
	private final int displayMode;

	public BundleFactory() {
		int mode = VMSApp.getInstance().getDisplayMode();
		// Mode 0 is read as mode 1, so both share the keys ending in 1.
		displayMode = mode == 0 ? 1 : mode;
	}

	public Bundle createMovieFilter() {
		Bundle args = createSort("movie", 1);
		args.putString("genre.key", saved("movie_classify_type_key"));
		args.putString("year.key", saved("movie_classify_year_key"));
		args.putString("county.key", saved("movie_classify_zone_key"));
		args.putString("watchoption.key", saved("movie_classify_watchoption_key"));
		return args;
	}

	public Bundle createTvShowFilter() {
		Bundle args = createSort("tvshow", 1);
		args.putString("genre.key", saved("tvshow_classify_type_key"));
		args.putString("year.key", saved("tvshow_classify_year_key"));
		args.putString("watchoption.key", saved("tvshow_classify_watchoption_key"));
		return args;
	}

	public Bundle createVideoFilter() {
		Bundle args = createSort("video", 1);
		args.putString("watchoption.key", saved("video_classify_watchoption_key"));
		return args;
	}

	/** The add-on channels' sort (saved by ChannelSortMenu), by default sort 2. */
	public Bundle createOtherFilter() {
		return createSort("channel", 2);
	}

	/** "view_show_mode_key": true for the classified (all) view, the default. */
	public Bundle createViewModeBundle() {
		Bundle args = new Bundle();
		args.putBoolean("view_show_mode_key",
				PrefsHelper.getBoolean("is_classification_display" + displayMode, true));
		return args;
	}

	private Bundle createSort(String type, int defaultSort) {
		Bundle args = new Bundle();
		// In mode 1, for example, this reads "movie_sort_key1".
		int sort = PrefsHelper.getInt(type + "_sort_key" + displayMode, defaultSort);
		args.putInt("sort.key", sort);
		args.putInt("orderby.key",
				PrefsHelper.getInt(type + "_orderby_key" + displayMode, sort == 2 ? 1 : 0));
		return args;
	}

	private String saved(String key) {
		String value = PrefsHelper.getString(key + displayMode, null);
		// An empty saved value is passed on as null, the same as a missing key.
		return value == null || value.length() == 0 ? null : value;
	}
}
