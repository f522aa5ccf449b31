/*
 * Holds a grid cell's views. The constructor ignores the adapter it gets, so the fields must be
 * set afterwards.
 */
package renterix.me.vms.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of a poster grid cell (BaseMovieAdapter).
 */
final class MovieViewHolder {
	ImageView image;
	TextView title;
	TextView count;

	MovieViewHolder(BaseMovieAdapter<?> adapter) {
	}
}
