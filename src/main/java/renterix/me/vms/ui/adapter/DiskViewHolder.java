/*
 * Cached views of one drive row: name, arrow, the free-space progress bar, the remaining-space
 * text and the info layout.
 */
package renterix.me.vms.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * One server drive with its free space.
 */
final class DiskViewHolder {
	TextView nameText;
	ImageView arrowImage;
	ProgressBar diskProgress;
	TextView remainText;
	LinearLayout diskInfoLayout;
}
