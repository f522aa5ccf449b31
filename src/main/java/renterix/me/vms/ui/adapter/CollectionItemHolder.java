/*
 * Cached picture, title and sortBg views of one movie-collection cell.
 */
package renterix.me.vms.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of a movie-collection cell (CollectionMovieAdapter).
 */
final class CollectionItemHolder {
	ImageView picture;
	TextView title;
	ImageView sortBg;
}
