/*
 * Holds a play-history tile's views. choosed, progress and shadow start null like the rest and
 * must be assigned before the tile is bound.
 */
package renterix.me.vms.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import renterix.me.vms.ui.view.staggeredgridview.STGVImageView;

/**
 * Cell views of a play-history tile (PlayHistoryAdapter).
 */
final class PlayHistoryHolder {
	ImageView choosed;
	STGVImageView photo;
	TextView name;
	ProgressBar progress;
	View shadow;
}
